/*
 * Lists the topics that match the key_words extra and hands the tapped one back to the caller.
 * Only page 1 queries the server. Tapping a row returns its id and name as topicID and topicName
 * with RESULT_OK and closes the page.
 */
package com.lanletia.duida.ui.topic;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.PostAddTopicAdapter;
import com.lanletia.duida.data.CommunityDataManager;
import com.lanletia.duida.model.topic.PostTopicModel;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 标签列表搜索结果
 *
 */
public class TopicListSearchResultActivity extends HHBaseRefreshListViewActivity<PostTopicModel> {


    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.search_result);
    }

    @Override
    protected List<PostTopicModel> getListDataInThread(int page) {
        // The page number is not sent. The keyword query returns the whole result on the first page.
        if (page > 1) {
            return new ArrayList<PostTopicModel>();
        }
        String json = CommunityDataManager.searchTopic(getIntent().getStringExtra("key_words"));
        // Parses the result array of the response into topic models for the adapter.
        return HHModelUtils.getModelList("code","result" ,PostTopicModel.class, json, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PostTopicModel> list) {
        return new PostAddTopicAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent();
        // The caller reads these two extras from the result intent after finish.
        intent.putExtra("topicID", getPageDataList().get(position).getTalk_id());
        intent.putExtra("topicName", getPageDataList().get(position).getTalk_name());
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    protected int getPageSize() {
        // Only applies to page 1, since later pages return nothing.
        return 30;
    }
}
