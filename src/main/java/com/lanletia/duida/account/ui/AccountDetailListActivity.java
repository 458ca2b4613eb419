/*
 * Shows the user's bill entries as a refreshable list paged at 30 rows, loading each page on a
 * worker thread from AccountDataManager.getAccountDetailList. The response code picks the result:
 * 100 parses a UserIncomModel and keeps it in a field, 101 yields an empty list, and any other
 * code yields null. When the screen is opened with an "info_id" extra, it also tells the server,
 * on a separate thread, to update that system message's state.
 */
package com.lanletia.duida.account.ui;

import android.os.Message;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.account.AccountDataManager;
import com.lanletia.duida.account.adapter.AccountDetailListAdapter;
import com.lanletia.duida.account.model.AccountDetailModel;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.model.user.UserIncomModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表页
 */
public class AccountDetailListActivity extends HHBaseRefreshListViewActivity<AccountDetailModel> {
	private AccountDetailListAdapter adapter;
	private UserIncomModel model;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.account_capital_flow);
	}

	@Override
	protected List getListDataInThread(int pageIndex) {
		String json = AccountDataManager.getAccountDetailList(
				UserInfoUtils.getUserID(getPageContext()), "0", pageIndex);
		List list;
		int code = JsonParse.getResponceCode(json);
		switch (code) {
			case 100:
				// The parsed model is kept in a field so that processHandlerMsg can later tell
				// whether a code-100 response has arrived.
				model = HHModelUtils.getModel(UserIncomModel.class, json);
				list = model.getList();
				break;
			case 101:
				list = new ArrayList();
				break;
			default:
				list = null;
				break;
		}
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List list) {
		adapter = new AccountDetailListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	public void initValues() {
		super.initValues();
		// The state update runs only when the intent carries a non-empty info_id; a null or empty
		// value skips it.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("info_id"))) {
			upDataSystemNews();
		}
	}

	@Override
	protected void onItemClickListener(int position) {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// After the base class handles message 1000, a first page backed by a parsed model forces
		// the SUCCESS load state. model is set only by a code-100 response, so before any such
		// response this check does nothing.
		if (msg.what == 1000) {
			if (getPageIndex() == 1) {
				if (model != null) {
					changeLoadState(HHLoadState.SUCCESS);
				}
			}

		}

	}

	/**
	 * 更新系统消息状态
	 */
	private void upDataSystemNews() {
		// The request runs fire-and-forget: its result is ignored and no message goes back to the
		// UI.
		new Thread() {
			@Override
			public void run() {
				super.run();
				UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("info_id"));
			}
		}.start();
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
