/*
 * Shows a paged list of topic classes and hands the one the user picks back to the screen that
 * opened it. When the intent carries no "class_id", the list comes from the class list for the
 * signed-in user. Otherwise it comes from the paged list of all classes under that id. The base
 * refresh-list activity calls getListDataInThread off the main thread and builds rows with
 * instanceAdapter. A tap finishes the screen with the chosen id and name as its result.
 */
package com.lanletia.duida.ui.topic;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TopicClassAdapter;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.model.topic.TopicClassListModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

public class TopicTopicClassActivity extends HHBaseRefreshListViewActivity<TopicClassListModel> {
    private static final int CHOOSE_SECOND_CLASS = 10;

    @Override
    protected void loadActivityInfo() {

        // The caller may pass "class_name"; an empty or missing name falls back to the generic
        // community class title.
        String className = getIntent().getStringExtra("class_name");

        if(TextUtils.isEmpty(className)) {
            setPageTitle(R.string.community_class);
        }else {
            setPageTitle(getIntent().getStringExtra("class_name"));
        }
    }

    @Override
    protected List<TopicClassListModel> getListDataInThread(int pageIndex) {
        String json = "";
        // pageIndex is only sent for the "class_id" request, so the user-level list comes back as
        // one unpaged response.
        if(TextUtils.isEmpty(getIntent().getStringExtra("class_id"))) {
            json = TopicDataManager.getTopicClassList(UserInfoUtils.getUserID(getPageContext()));
        } else {
            json = TopicDataManager.getTopicClassAllList(getIntent().getStringExtra("class_id"), pageIndex);
        }
        // The rows are built from the "result" part of the JSON, keyed by the "code" field.
        List<TopicClassListModel> list = HHModelUtils.getModelList("code", "result", TopicClassListModel.class, json, true);
        return list;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicClassListModel> pageDataList) {
        return new TopicClassAdapter(getPageContext(),pageDataList);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent();

        // The result extras use the same "class_id" and "class_name" keys this screen reads from
        // its own intent.
        intent.putExtra("class_id", getPageDataList().get(position).getTopic_class_id());
        intent.putExtra("class_name", getPageDataList().get(position).getTopic_class_name());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for CHOOSE_SECOND_CLASS is passed straight up to this screen's caller with the
        // same two extras, and the screen closes.
        if(resultCode == RESULT_OK && requestCode == CHOOSE_SECOND_CLASS && data != null) {
            Intent intent = new Intent();
            intent.putExtra("class_id", data.getStringExtra("class_id"));
            intent.putExtra("class_name", data.getStringExtra("class_name"));
            setResult(RESULT_OK ,intent);
            finish();
        }
    }
}
