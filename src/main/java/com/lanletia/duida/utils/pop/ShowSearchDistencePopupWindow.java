/*
 * Shows a full-width popup of distance radio buttons and reports the picked option to a
 * ChooseOrganizationListener. The constructor inflates the layout and makes a tap on
 * ll_choose_load dismiss the window. showView must then be called to attach the selection
 * callback. showAsDropDown sizes the window to the space below its anchor before showing it, and
 * getRadioGroup hands out the same group so callers can preset or read the checked button.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.ChooseOrganizationListener;

/**
 * 类描述：搜索距离选择显示window
 */
public class ShowSearchDistencePopupWindow extends PopupWindow {

	/**
	 * Looked up once in the constructor; showView installs its change listener on it and
	 * getRadioGroup returns it.
	 */
	private RadioGroup radioGroup;

	/**
	 * 构造方法
	 * 
	 * @param ctx     上下文
	 */
	public ShowSearchDistencePopupWindow(Context ctx) {
		super(ctx);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.window_search_organization_distance, null);
		LinearLayout chooseLoadLayout = HHViewHelper.getViewByID(view, R.id.ll_choose_load);
		radioGroup = HHViewHelper.getViewByID(view, R.id.rg_choose_sort);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Focusable so the window receives key and touch events while it is shown.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(ctx, R.color.half_transparent)));
		setBackgroundDrawable(new BitmapDrawable());
		chooseLoadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showView(final Context context, final ChooseOrganizationListener listener) {
		if (listener != null) {
			// A null listener leaves any earlier listener on the group in place; a non-null one
			// replaces it, since a RadioGroup holds a single change listener.
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
					// Ids not matched below fall back to code 0 with the sort label. The all-city
					// button also yields 0 but with its own label, while rb_choose_distance_3, for
					// example, reports (distence_3 text, 3).
					int distenceSortInt = 0;
					String distenceSortString = context.getString(R.string.sort);
					switch (checkedId) {
						case R.id.rb_choose_distance_1:
							distenceSortInt = 1;
							distenceSortString = context.getString(R.string.distence_1);
							break;
						case R.id.rb_choose_distance_2:
							distenceSortInt = 2;
							distenceSortString = context.getString(R.string.distence_2);
							break;
						case R.id.rb_choose_distance_3:
							distenceSortInt = 3;
							distenceSortString = context.getString(R.string.distence_3);
							break;
						case R.id.rb_choose_distance_4:
							distenceSortInt = 4;
							distenceSortString = context.getString(R.string.distence_4);
							break;
						case R.id.rb_choose_all_city:
							distenceSortInt = 0;
							distenceSortString = context.getString(R.string.all_city);
							break;
					}

					listener.listViewClick(distenceSortString, distenceSortInt);
				}
			});
		}

	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// From API 24 the MATCH_PARENT height is replaced by the screen height minus the anchor's
		// visible bottom edge, e.g. 1920 - 400 = 1520 pixels, so the window fills only the area
		// below the anchor.
		if (Build.VERSION.SDK_INT >= 24) {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			setHeight(h);
		}
		super.showAsDropDown(anchor, xoff, yoff);
	}

	/**
	 * 获取RadioGroup
	 *
	 * @return
	 */
	public RadioGroup getRadioGroup() {
		return radioGroup;
	}
	
}
