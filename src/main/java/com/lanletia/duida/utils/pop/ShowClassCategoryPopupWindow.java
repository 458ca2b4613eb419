/*
 * Full-screen, focusable popup that lists course categories in a ListView over a half-transparent
 * backdrop. Tapping the backdrop dismisses it. showView fills the list and wires item clicks to
 * the listener. Overriding showAsDropDown lets the window fill only the area below the anchor on
 * API 24 and up.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.student.SearchClassTypeAdapter;
import com.lanletia.duida.imp.ChooseOrganizationListener;
import com.lanletia.duida.model.student.ClassTypeModel;

import java.util.List;

/**
 * 类描述：搜索时课程类别选择显示window，选中的类别显示主题色
 */
public class ShowClassCategoryPopupWindow extends PopupWindow {

	private ListView listView;

	/**
	 * 构造方法
	 *
	 * @param ctx     上下文
	 */
	public ShowClassCategoryPopupWindow(Context ctx) {
		super(ctx);
		// The view is inflated with no parent, so the root's own layout params are not applied;
		// size comes from the setWidth and setHeight calls below.
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.window_search_class_category, null);
		LinearLayout chooseLoadLayout = HHViewHelper.getViewByID(view, R.id.ll_choose_load);
		listView = HHViewHelper.getViewByID(view, R.id.lv_window_class_category);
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
	 * 设置类别列表和点击回调，回调参数为类别名称和位置
	 */
	public void showView(Context context, final List<ClassTypeModel> list, final ChooseOrganizationListener listener) {
		// Each call replaces the adapter. Positions reported to the listener index into this same
		// list, so the list must not change behind the adapter.
		listView.setAdapter(new SearchClassTypeAdapter(context, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// Passes the category name and position; selecting an item does not dismiss
					// the window by itself.
					listener.listViewClick(list.get(position).getClass_category_name(), position);
				}
			}
		});
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (Build.VERSION.SDK_INT >= 24) {
			// 7.0以上高度设为锚点下方到屏幕底部的距离
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// Example: with heightPixels 1920 and the anchor's visible bottom at 300, the window
			// height becomes 1620. This must run before super so the height applies when the
			// window is shown.
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			setHeight(h);
		}
		super.showAsDropDown(anchor, xoff, yoff);
	}

}
