/*
 * Shows the current user's bound family numbers as a swipeable list, fetched in one request on the
 * first page and parsed into FamilyNumMode items for FamilyNumListAdapter. The top-bar button
 * opens the bind screen for a result, and a confirmed bind reloads the list. Swiping a row reveals
 * a cancel item; after confirmation, cancelNum sends the unbind request on a worker thread and
 * posts a message that processHandlerMsg turns into a toast plus a refresh, or an error toast.
 */
package com.lanletia.duida.second.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseListViewActivity;
import com.huahan.hhbaseutils.view.swipe.SwipeMenu;
import com.huahan.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.huahan.hhbaseutils.view.swipe.SwipeMenuItem;
import com.huahan.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.second.adapter.FamilyNumListAdapter;
import com.lanletia.duida.second.data.SecondDataManager;
import com.lanletia.duida.second.model.FamilyNumMode;
import com.lanletia.duida.ui.user.UserStudentFamilyPhoneActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长号列表
 *
 */
public class UserFamilyNumListActivity extends HHBaseListViewActivity<FamilyNumMode> {

	/**
	 * Handler message code for a successful cancel; it must stay different from 100, which
	 * processHandlerMsg treats as the error case.
	 */
	private static final int CANCEL_NUM = 0;

	/**
	 * 绑定家长号的请求码
	 */
	private static final int REQUEST_CODE_BIND_NUM = 10;

	@Override
	protected void loadActivityInfo() {
		// 设置页面的标题
		setPageTitle(R.string.my_family_num);
		// The "more" text of the default top bar becomes the bind button; the cast assumes the
		// page uses HHDefaultTopViewManager.
		TextView moreTextView = ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getMoreTextView();
		moreTextView.setText(R.string.go_bind);
		moreTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getPageContext(), UserStudentFamilyPhoneActivity.class);
				startActivityForResult(intent, REQUEST_CODE_BIND_NUM);
			}
		});
		getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeLoadState(HHLoadState.LOADING);
			}
		}, false);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected List<FamilyNumMode> getListDataInThread(int pageIndex) {
		// The first page already holds the whole list, so later pages add nothing.
		if (pageIndex > 1) {
			return new ArrayList<FamilyNumMode>();
		}
		// The request is keyed by the logged-in user's id, and the JSON reply is parsed straight
		// into FamilyNumMode objects.
		String result = SecondDataManager.getUserFamilyNumList(UserInfoUtils.getUserID(getPageContext()));
		return HHModelUtils.getModelList(FamilyNumMode.class, result);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<FamilyNumMode> pageDataList) {
		return new FamilyNumListAdapter(getPageContext(), pageDataList);
	}

	@Override
	protected void onItemClickListener(int position) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed bind (RESULT_OK with the bind request code) reloads; backing out of the
		// bind screen leaves the list as it is.
		if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_BIND_NUM) {
			onRefresh();
		}
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setMenuCreator(new SwipeMenuCreator() {

			@Override
			public boolean create(SwipeMenu menu, int position) {
				// Every row gets the same single item, a 70dp red button titled with the cancel
				// string, so onMenuItemClick can ignore the item index.
				SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
				deleteItem.setBackground(R.color.red);
				deleteItem.setWidth(HHDensityUtils.dip2px(getPageContext(), 70));
				deleteItem.setTitle(R.string.cancel);
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(ContextCompat.getColor(getPageContext(),R.color.white));
				menu.addMenuItem(deleteItem);
				return true;
			}
		});
	}

	@Override
	public void initListeners() {
		super.initListeners();
		getPageListView().setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The swipe action only asks for confirmation; the unbind runs in cancelNum after
				// the positive button, and the negative button just closes the dialog.
				DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_cancel_num), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						cancelNum(position);
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
				return true;
			}
		});
	}

	private void cancelNum(final int position){
		// The progress dialog stays up until processHandlerMsg dismisses it, which it does for
		// every handled message, success or error.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.waitting,false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The row's user_id names the family number to unbind and the current user's id
				// names the account; position is the row index captured when the swipe item was
				// tapped.
				String result = SecondDataManager.cancelFamilyNum(getPageDataList().get(position).getUser_id(), UserInfoUtils.getUserID(getPageContext()));
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				// A response code of 100 means success and sends CANCEL_NUM with the server's
				// message; any other code goes through the shared error path.
				if (code == 100){
					Message message = getHandler().obtainMessage();
					message.what = CANCEL_NUM;
					message.obj = msg;
					sendHandlerMessage(message);
				}else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(),code,msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case CANCEL_NUM:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// Reloading from the server makes the cancelled number disappear instead of
				// removing the row locally.
				onRefresh();
				break;
			case 100:
				// An arg1 of -1 marks a network failure, shown with the generic network error
				// string; otherwise the server's message in obj is shown.
				if (msg.arg1 != -1) {
					HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
			default:
				break;
		}
	}
}
