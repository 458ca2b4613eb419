/*
 * Lists the user's withdrawal records page by page: getListDataInThread fetches one page for the
 * current user id and parses it into AccountWithDrawModel items, and instanceAdapter wraps that
 * list for display.
 */
package com.lanletia.duida.account.ui;

import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.account.AccountDataManager;
import com.lanletia.duida.account.adapter.AccountWithDrawListAdapter;
import com.lanletia.duida.account.model.AccountWithDrawModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

public class AccountWithDrawListActivity extends HHBaseRefreshListViewActivity<AccountWithDrawModel> {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.with_draw_list);
    }

    @Override
    protected List<AccountWithDrawModel> getListDataInThread(int page) {
        // Parses the JSON returned for the given page number into a model list.
        return HHModelUtils.getModelList(AccountWithDrawModel.class,
                AccountDataManager.getWithDrawList(UserInfoUtils.getUserID(getPageContext()), page));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<AccountWithDrawModel> list) {
        return new AccountWithDrawListAdapter(getPageContext(),list);
    }

    @Override
    protected void onItemClickListener(int position) {

    }

    @Override
    protected int getPageSize() {
        // Reports 30 as the page size to the base list activity.
        return 30;
    }
}
