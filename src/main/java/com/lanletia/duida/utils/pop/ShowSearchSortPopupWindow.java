/*
 * Shows a full-width popup of sorting radio buttons over a half-transparent background and passes
 * the chosen order to a ChooseOrganizationListener. The constructor builds the view and dismisses
 * the window on taps on ll_choose_load. showView attaches the selection callback, and
 * showAsDropDown limits the height to the space below its anchor.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.graphics.Rect;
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
 * 类描述：搜索排序选择显示window
 */
public class ShowSearchSortPopupWindow extends PopupWindow {

	/**
	 * Kept so showView can listen to it and callers can reach it through getRadioGroup.
	 */
	private RadioGroup radioGroup;

	/**
	 * 构造方法
	 * 
	 * @param ctx     上下文
	 */
	public ShowSearchSortPopupWindow(Context ctx) {
		super(ctx);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.window_search_organization_sort, null);
		LinearLayout chooseLoadLayout = HHViewHelper.getViewByID(view, R.id.ll_choose_load);
		radioGroup = HHViewHelper.getViewByID(view, R.id.rg_choose_sort);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(ctx, R.color.half_transparent)));
		chooseLoadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showView(final Context context, final ChooseOrganizationListener listener) {
		if (listener != null) {
			// Only set when a listener is given; the group keeps one change listener, so each call
			// replaces the previous one.
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
					// Defaults to code 0 with the sort label, the same result rb_choose_sort
					// gives. rb_choose_comment_most, for example, reports (comment_most text, 2).
					int sortInt = 0;
					String sortString = context.getString(R.string.sort);
					switch (checkedId) {
						case R.id.rb_choose_class_most:
							sortInt = 1;
							sortString = context.getString(R.string.class_most);
							break;
						case R.id.rb_choose_comment_most:
							sortInt = 2;
							sortString = context.getString(R.string.comment_most);
							break;
						case R.id.rb_choose_student_most:
							sortInt = 3;
							sortString = context.getString(R.string.student_most);
							break;
						case R.id.rb_choose_sort:
							sortInt = 0;
							sortString = context.getString(R.string.sort);
							break;
					}

					listener.listViewClick(sortString, sortInt);
				}
			});
		}

	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// On API 24 and above the height becomes the screen height minus the anchor's visible
		// bottom edge, so the popup covers only what lies below the anchor.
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
