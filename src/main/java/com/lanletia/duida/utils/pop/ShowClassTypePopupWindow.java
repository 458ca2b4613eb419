/*
 * Popup for choosing a class type while searching, offered as a RadioGroup over a half-transparent
 * full-screen backdrop. Tapping the backdrop dismisses it. showView turns the checked radio button
 * into a code from 0 to 3 and a display string, and passes both to the listener. showAsDropDown
 * limits the height to the space below the anchor on API 24 and up.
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
 * 类描述：搜索课程时班级类型选择显示window
 * 位置0为全部，1定时合作，2不定时合作，3课余合作
 */
public class ShowClassTypePopupWindow extends PopupWindow {

	private RadioGroup radioGroup;

	/**
	 * 构造方法
	 *
	 * @param ctx     上下文
	 */
	public ShowClassTypePopupWindow(Context ctx) {
		super(ctx);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.window_search_class_type, null);
		LinearLayout chooseLoadLayout = HHViewHelper.getViewByID(view, R.id.ll_choose_load);
		radioGroup = HHViewHelper.getViewByID(view, R.id.rg_choose_sort);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(ctx, R.color.half_transparent)));
		// 点击外部关闭
		chooseLoadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * With a null listener, no change listener is registered at all. The callback fires only when
	 * the checked button changes, so tapping the already-checked option reports nothing; the
	 * selection does not dismiss the window.
	 */
	public void showView(final Context context, final ChooseOrganizationListener listener) {
		if (listener != null) {
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
					// These defaults, code 0 and the general class-type string, are also what an
					// unmatched checkedId reports.
					int typeInt = 0;
					String typeString = context.getString(R.string.class_type);
					switch (checkedId) {
						case R.id.rb_choose_class_type_all:
							typeInt = 0;
							typeString = context.getString(R.string.class_type);
							break;
						case R.id.rb_choose_regular_class:
							typeInt = 1;
							typeString = context.getString(R.string.regular_class);
							break;
						case R.id.rb_choose_any_time_class:
							typeInt = 2;
							typeString = context.getString(R.string.any_time_class);
							break;
						case R.id.rb_choose_remain_class:
							typeInt = 3;
							typeString = context.getString(R.string.remain_class);
							break;
					}

					// For example, checking rb_choose_any_time_class reports the any_time_class
					// string with code 2.
					listener.listViewClick(typeString, typeInt);
				}
			});
		}

	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (Build.VERSION.SDK_INT >= 24) {
			// 7.0以上高度设为锚点下方到屏幕底部的距离
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// Height is screen height minus the anchor's visible bottom; for example, 1920 - 300
			// gives 1620. It is set before super shows the window.
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			setHeight(h);
		}
		super.showAsDropDown(anchor, xoff, yoff);
	}

}
