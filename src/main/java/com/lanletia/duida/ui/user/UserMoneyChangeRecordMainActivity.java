/*
 * Lists the user's balance change records page by page, with no action on tapping a row. For each
 * page, getListDataInThread sends the page index, the page size and the user ID (as strings) and
 * parses the reply into record models. The adapter shows them on a white list with no dividers.
 */
package com.lanletia.duida.ui.user;

import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.user.UserMoneyChangeRecordAdapter;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.model.user.UserMoneyChangeRecordModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * 我的可提现金额信息界面
 *
 */
public class UserMoneyChangeRecordMainActivity extends HHBaseRefreshListViewActivity<UserMoneyChangeRecordModel> {


    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.user_my_money);
    }

    @Override
    protected List getListDataInThread(int pageIndex) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The size sent to the server comes from getPageSize, so both stay at 30.
        List<UserMoneyChangeRecordModel> models = HHModelUtils.getModelList(UserMoneyChangeRecordModel.class, TeacherInfoDataManager.getUserMoneyRecord(pageIndex + "", getPageSize() + "", userID));
        return models;
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected BaseAdapter instanceAdapter(List list) {
        return new UserMoneyChangeRecordAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClickListener(int position) {
        // 我的可提现金额不需要任何点击事件
    }

    @Override
    public void initValues() {
        super.initValues();
        // A null divider removes the lines between records.
        getPageListView().setDivider(null);
        getPageListView().setBackgroundResource(R.color.white);
    }
}
