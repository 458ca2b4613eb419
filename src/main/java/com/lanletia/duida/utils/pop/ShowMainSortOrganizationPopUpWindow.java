/*
 * Drop-down popup on the home page for choosing an organization from a ListView. Its own
 * background is transparent; the darkening comes from dimming the activity window in showView.
 * showView sets the list, marks the current organization and sends clicks to the listener. Calling
 * showView also dims the activity to 0.7. The showAsDropDown override sizes the window to the
 * space below the anchor on API 24 and up.
 */
package com.lanletia.duida.utils.pop;

import android.app.Activity;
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

import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.student.MainStudentSortOrganizationAdapter;
import com.lanletia.duida.imp.ChooseOrganizationListener;
import com.lanletia.duida.model.student.StudentMainSortOrganizationModel;

import java.util.List;

/**
 * 类描述：首页标题下拉的机构选择window
 */
public class ShowMainSortOrganizationPopUpWindow extends PopupWindow {

	private ListView listView;

	/**
	 * 构造方法
	 *
	 * @param ctx     上下文
	 */
	public ShowMainSortOrganizationPopUpWindow(Context ctx) {
		super(ctx);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.window_main_sort_organization, null);
		LinearLayout chooseLoadLayout = HHViewHelper.getViewByID(view, R.id.ll_choose_load);
		listView = HHViewHelper.getViewByID(view, R.id.lv_window_main_sort_organization);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// The window's backdrop is transparent, unlike the other search popups, because the
		// activity itself is dimmed in showView.
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(ctx, R.color.transparent)));
		// 点击外部关闭
		chooseLoadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 设置机构列表和点击回调，回调参数为机构名称和位置；显示时页面变暗，关闭时由调用者恢复
	 *
	 * @param activity       页面
	 * @param list           机构列表
	 * @param organizationId 当前选中的机构id
	 * @param listener       点击回调
	 */
	public void showView(Activity activity, final List<StudentMainSortOrganizationModel> list, String organizationId,
						 final ChooseOrganizationListener listener) {
		// A null organizationId becomes an empty string before it reaches the adapter, so the
		// adapter never receives null for the selected id.
		listView.setAdapter(new MainStudentSortOrganizationAdapter(activity, list,
				organizationId == null ? "" : organizationId, null));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// Reports the organization name and position from the same list the adapter
					// shows; the click does not dismiss the window.
					listener.listViewClick(list.get(position).getOrganization_name(), position);
				}
			}
		});
		// The dimming is applied as soon as showView is called, whether or not the window is then
		// shown.
		HHScreenUtils.setWindowDim(activity, 0.7f);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (Build.VERSION.SDK_INT >= 24) {
			// 7.0以上高度设为锚点下方到屏幕底部的距离
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// For example, a 1920 px screen and an anchor bottom at 250 give a 1670 px window, set
			// before super displays it.
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			setHeight(h);
		}
		super.showAsDropDown(anchor, xoff, yoff);
	}

}
