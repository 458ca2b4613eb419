/*
 * Lists the current user's collected topics on top of the library's refresh-list base, 30 per
 * page, fetched through TopicDataManager and parsed into TopicCollectModel. Tapping an item opens
 * TopicDetailActivity with the topic id and position. An OK result from that screen reloads the
 * list from the first page.
 */
package com.lanletia.duida.fragment.topic;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.lanletia.duida.adapter.topic.UserTopicCollectAdapter;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.model.topic.TopicCollectModel;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * 用户收藏的帖子列表
 */
public class TopicCollectedTopicListFragment extends HHBaseRefreshListViewFragement<TopicCollectModel> {

    private UserTopicCollectAdapter adapter;
    private static final int REFRESH = 0;
    @Override
    protected void loadActivityInfo() {
        // Removes every view from the top layout, so this list shows no top bar.
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected List<TopicCollectModel> getListDataInThread(int pageIndex) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The user id and page number are sent as strings.
        String result = TopicDataManager.getTopicCollectList(userID,pageIndex +"");
        return HHModelUtils.getModelList("code","result", TopicCollectModel.class,result,true);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
        intent.putExtra("topic_id",getPageDataList().get(position).getTopic_id());
        intent.putExtra("position",position);
        // Uses request code REFRESH so that onActivityResult can recognize the detail screen's
        // result.
        startActivityForResult(intent,REFRESH);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicCollectModel> list) {
        adapter = new UserTopicCollectAdapter(getPageContext(),list);
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REFRESH){
            // A RESULT_OK from the detail screen reloads the list from the first page.
            onRefresh();
        }
    }
}
