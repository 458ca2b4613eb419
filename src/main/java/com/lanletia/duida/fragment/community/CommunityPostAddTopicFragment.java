/*
 * Lists the post topics of one talk class for picking and hands the chosen topic back to the
 * activity that opened this screen. The class id comes from the fragment argument "talk_class_id".
 * The inherited refresh-list base calls getListDataInThread to fetch and parse rows,
 * instanceAdapter to bind them, and onItemClickListener when a row is tapped.
 */
package com.lanletia.duida.fragment.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.PostAddTopicAdapter;
import com.lanletia.duida.data.CommunityDataManager;
import com.lanletia.duida.model.topic.PostTopicModel;

import java.util.List;

public class CommunityPostAddTopicFragment extends HHBaseRefreshListViewFragement<PostTopicModel>{
    @Override
    protected void loadActivityInfo() {
        // Empties the inherited top layout so no header row sits above the list.
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected List<PostTopicModel> getListDataInThread(int startPage) {
        String json = CommunityDataManager.getPostTopicList(getArguments().getString("talk_class_id"));
        return HHModelUtils.getModelList(PostTopicModel.class, json);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent();
        // The tapped row's id and name go back under topic_id and topic_name with RESULT_OK, and
        // then the host activity finishes.
        intent.putExtra("topic_id", getPageDataList().get(position).getTalk_id());
        intent.putExtra("topic_name", getPageDataList().get(position).getTalk_name());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setBackgroundResource(R.color.white);
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PostTopicModel> list) {
        return new PostAddTopicAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }
}
