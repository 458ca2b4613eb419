/*
 * Paged list of questions or answers for one user, chosen by the type and user_id extras; each row
 * opens the consult detail. It supplies the base refresh list with a page loader, a page size of
 * 30, an adapter and an item click handler.
 */
package com.lanletia.duida.ui.interaction;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.interaction.MyAskListAdapter;
import com.lanletia.duida.data.InterActionDataManager;
import com.lanletia.duida.model.interaction.MyAskListModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * 描述：“我的提问”（全部）、“我的回答”（全部）、专家的全部回答
 */

public class MyAskListActivity extends HHBaseRefreshListViewActivity<MyAskListModel> {
    private String userId;
    private String type = "";
    @Override
    protected void loadActivityInfo() {
        userId=getIntent().getStringExtra("user_id");
        type = getIntent().getStringExtra("type");
        // Types "0" and "1" keep the user_id passed in; "1" arrives from the expert page with the
        // expert's id. Types "2" and "3" replace it with the logged-in user's id. Only "1", "2"
        // and "3" set a title.
        switch (type) {
            //我的问题
            case "0":
                break;
            //专家回答详情
            case "1":
                setPageTitle(R.string.expert_answer);
                break;
            //我的回答
            case "2":
                setPageTitle(R.string.my_answer);
                userId= UserInfoUtils.getUserID(getPageContext());
                break;
            //个人问一般提问
            case "3":
                userId= UserInfoUtils.getUserID(getPageContext());
                setPageTitle(R.string.my_question);
                break;
        }

    }

    @Override
    protected List<MyAskListModel> getListDataInThread(int startPage) {
        // The same type is sent to the server, which selects the list to return for userId and the
        // requested page.
        String myAskList = InterActionDataManager.getMyAskList(type, startPage,userId);
        return HHModelUtils.getModelList("code", "result",MyAskListModel.class,myAskList,true);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MyAskListModel> modelList) {
        return new MyAskListAdapter(getPageContext(),modelList);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), EveryAskDetailActivity.class);
        // The clicked row's consult_id is passed to the detail page.
        intent.putExtra("consult_id",getPageDataList().get(position).getConsult_id());
        startActivity(intent);
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
    }
}
