/*
 * Shows the paged, pull-to-refresh list of rewards given on the topic named by the "topicId"
 * intent extra. The base list activity asks for each page through getListDataInThread, wraps the
 * rows in TopicRewardListAdapter, and on a row tap opens that row's giver in
 * UserInfoTopicListActivity.
 */
package com.lanletia.duida.ui.topic;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TopicRewardListAdapter;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.model.topic.TopicRewardModel;

import java.util.List;

/**
 * 话题打赏列表
 */
public class TopicRewardListActivity extends HHBaseRefreshListViewActivity<TopicRewardModel> {
    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.reward_list);
    }

    @Override
    protected List<TopicRewardModel> getListDataInThread(int i) {
        // Runs off the UI thread as the base class's name says. It passes the page index from the
        // base class straight to the request and parses the JSON into rows.
        String json = TopicDataManager.getRewardList(getIntent().getStringExtra("topicId"), i);
        return HHModelUtils.getModelList(TopicRewardModel.class, json);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicRewardModel> list) {
        return new TopicRewardListAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClickListener(int i) {
        Intent intent = new Intent(getPageContext(), UserInfoTopicListActivity.class);
        // Looks up the tapped row by position in the base class's current data list and passes the
        // giver's user id as "p_user_id".
        intent.putExtra("p_user_id", getPageDataList().get(i).getFrom_user_id());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        // Thirty rows per page. The base class uses this size together with the page index it
        // passes to getListDataInThread.
        return 30;
    }
}
