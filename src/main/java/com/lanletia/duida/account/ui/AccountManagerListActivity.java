/*
 * Lists the user's withdrawal accounts in a refreshable list paged at 30 rows, in one of two modes
 * set by the "is_choose_account" extra. In choose mode a tapped row is returned to the caller
 * under "model"; otherwise row taps do nothing. The top bar's more button opens AccountAddActivity
 * for a result, and a RESULT_OK return reloads the list. Row buttons reach onAdapterClick with the
 * row index. Setting a default and deleting each call the server on a worker thread and post
 * either a success message or an error, which processHandlerMsg turns into a toast and, on
 * success, a refresh.
 */
package com.lanletia.duida.account.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.account.AccountDataManager;
import com.lanletia.duida.account.adapter.AccountManagerListAdapter;
import com.lanletia.duida.account.model.AccountManagerListModel;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

public class AccountManagerListActivity extends HHBaseRefreshListViewActivity<AccountManagerListModel> implements View.OnClickListener, AdapterClickListener {

	/**
	 * These are the what-codes for the two successful actions. processHandlerMsg also switches on
	 * 100, so these values must stay distinct from it.
	 */
	private static final int DEFAULT_ACCOUNT = 0;
	private static final int DELETE_ACCOUNT = 1;
	private AccountManagerListAdapter adapter;
	private boolean is_choose_account;
	private static final int REQUEST_CODE_ACCOUNT_ADD = 10;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.account_edit);
		// Defaults to false, which means manage mode. It must be read before instanceAdapter runs,
		// because the mode is passed to AccountManagerListAdapter.
		is_choose_account = getIntent().getBooleanExtra("is_choose_account", false);
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		TextView moreTextView = manager.getMoreTextView();
		// Puts an add icon on the left of the more button and gives it 10 px of right padding.
		moreTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_add_yellow, 0, 0, 0);
		moreTextView.setPadding(0, 0, 10, 0);
		manager.getMoreLayout().setOnClickListener(this);
	}

	@Override
	protected List getListDataInThread(int pageIndex) {
		String json = AccountDataManager.getMyAccountList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
		return HHModelUtils.getModelList("code", "result", AccountManagerListModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List list) {
		adapter = new AccountManagerListAdapter(getPageContext(), list, is_choose_account);
		return adapter;
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setDividerHeight(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful add reloads the list; a cancel or any other request code leaves the
		// list as it is.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ACCOUNT_ADD) {
			onRefresh();
		}

	}

	@Override
	protected void onItemClickListener(int position) {
		// In manage mode a row tap is ignored, and row actions go through onAdapterClick instead.
		if (is_choose_account) {
			Intent intent = new Intent();
			intent.putExtra("model", (Serializable) getPageDataList().get(position));
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_ll_top_more:
				startActivityForResult(new Intent(getPageContext(), AccountAddActivity.class), REQUEST_CODE_ACCOUNT_ADD);
				break;
			default:
				break;
		}
	}

	@Override
	public void onAdapterClick(int code, View v) {
		// code is the row index supplied by the adapter. The default account is protected:
		// deleting it only shows a toast, and making it default again is skipped, so neither case
		// reaches the server.
		switch (v.getId()) {
			case R.id.tv_item_account_edit_default:
				if (!"1".equals(getPageDataList().get(code).getIs_default())) {
					setIsDefault(code);
				}
				break;
			case R.id.tv_item_account_edit_del:
				if ("1".equals(getPageDataList().get(code).getIs_default())) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.account_default_not_del);
				} else {
					showDeleteDialog(code);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 设置默认
	 */
	public void setIsDefault(final int postion) {
		// The id is read on the UI thread before the worker starts, so the request uses the row as
		// it was at the time of the tap.
		final String id = getPageDataList().get(postion).getUser_account_id();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = AccountDataManager.setDefaultAccount(id);
				int code = JsonParse.getResponceCode(json);
				String info = JsonParse.getParamInfo(json, "msg");
				// Only code 100 counts as success; any other code, including a failed request,
				// goes through HandlerUtils.sendHandlerErrorMsg.
				if (code == 100) {
					Message message = getNewHandlerMessage();
					message.what = DEFAULT_ACCOUNT;
					message.arg1 = postion;
					message.obj = info;
					sendHandlerMessage(message);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, info);
				}
			}
		}).start();
	}

	/**
	 * 显示 是否删除帐户的dialog
	 */
	public void showDeleteDialog(final int postion) {
		// The first listener dismisses the dialog and deletes the account; the second only
		// dismisses it.
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.account_is_del), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						delAccount(postion);
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * 删除帐号
	 */
	public void delAccount(final int postion) {
		final String id = getPageDataList().get(postion).getUser_account_id();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Unlike setDefaultAccount, the delete request sends the user id along with the
				// account id.
				String json = AccountDataManager.delUserAccount(UserInfoUtils.getUserID(getPageContext()), id);
				int code = JsonParse.getResponceCode(json);
				String info = JsonParse.getParamInfo(json, "msg");
				if (code == 100) {
					Message message = getNewHandlerMessage();
					message.what = DELETE_ACCOUNT;
					message.arg1 = postion;
					message.obj = info;
					sendHandlerMessage(message);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, info);
				}
			}
		}).start();
	}


	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, success or error, before the base
		// class handles it.
		HHTipUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
			case DEFAULT_ACCOUNT:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// Success reloads the whole list from the server rather than editing the row
				// locally.
				onRefresh();
				break;
			case DELETE_ACCOUNT:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				onRefresh();
				break;
			case 100:
				// When arg1 is -1, the hh_net_error string is shown; otherwise obj holds the
				// server's msg text and is shown as it is.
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
