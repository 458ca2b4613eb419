/*
 * Lists the topic classes for the class_id given in the fragment arguments, 30 per page, and opens
 * TopicListActivity for the tapped class. HHBaseRefreshListViewFragement handles paging and
 * threading, while this class supplies the request, the adapter and the row click.
 */
package com.lanletia.duida.fragment.topic;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TopicTopicClassListAdapter;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.model.topic.TopicTopicClassAllListModel;
import com.lanletia.duida.ui.topic.TopicListActivity;

import java.util.List;

/**
 * 类别列表fragment
 */

public class TopicTopicClassListFragment extends HHBaseRefreshListViewFragement<TopicTopicClassAllListModel> {

    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected List<TopicTopicClassAllListModel> getListDataInThread(int startPage) {
        // The class_id is read from the fragment arguments, and the page number is passed through
        // unchanged as an int.
        String jsonData = TopicDataManager.getTopicClassAllList(getArguments().getString("class_id"), startPage);
        return HHModelUtils.getModelList("code", "result", TopicTopicClassAllListModel.class, jsonData, true);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), TopicListActivity.class);
        // The tapped row's topic_class_id is sent on as class_id, in place of the class_id this
        // fragment was given.
        intent.putExtra("class_id",getPageDataList().get(position).getTopic_class_id());
        startActivity(intent);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicTopicClassAllListModel> list) {
        return new TopicTopicClassListAdapter(getPageContext(), list);
    }

    @Override
    public void initValues() {
        super.initValues();
        // Removes the dividers and paints the list with the app's background color.
        getPageListView().setDividerHeight(0);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
    }

    @Override
    protected int getPageSize() {
        return 30;
    }
}
