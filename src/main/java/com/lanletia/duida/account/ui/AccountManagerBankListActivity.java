/*
 * Lets the user pick a bank from a paged list and returns it to the caller. Rows load on a worker
 * thread from AccountDataManager.getBankList and are parsed from the "code" and "result" fields.
 * Tapping a row puts that model under the "model" extra with RESULT_OK and closes the screen.
 */
package com.lanletia.duida.account.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.account.AccountDataManager;
import com.lanletia.duida.account.adapter.AccountAddBankListAdapter;
import com.lanletia.duida.account.model.AccountManagerBankListModel;

import java.io.Serializable;
import java.util.List;

public class AccountManagerBankListActivity extends HHBaseListViewActivity<AccountManagerBankListModel> {


	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.bank_list);
	}

	@Override
	protected List<AccountManagerBankListModel> getListDataInThread(int pageIndex) {
		String json = AccountDataManager.getBankList(pageIndex);
		return HHModelUtils.getModelList("code", "result", AccountManagerBankListModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List list) {
		AccountAddBankListAdapter adapter = new AccountAddBankListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent();
		// The cast needs AccountManagerBankListModel to be Serializable; if it were not, the cast
		// would throw ClassCastException at tap time.
		intent.putExtra("model", (Serializable) getPageDataList().get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected int getPageSize() {
		return 30;
	}
}
