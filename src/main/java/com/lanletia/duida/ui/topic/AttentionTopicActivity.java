/*
 * Shows the current user's followed topics as a paged list of 30 per page. Each page is fetched on
 * a worker thread through TopicDataManager.followtalklist and parsed into AttentionTopicListModel
 * items. Tapping a row opens TopicPageDetailActivity with that item's talk_id. The adapter reports
 * taps on the follow-state label back through onAdapterClick, which sends a follow or unfollow
 * request off the main thread and flips the label on success. The server message then goes through
 * the activity handler, where processHandlerMsg closes the progress dialog and shows a toast.
 */
package com.lanletia.duida.ui.topic;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.ui.HHBaseListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.AttentionTopicAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.model.topic.AttentionTopicListModel;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * 关注的话题列表
 */
public class AttentionTopicActivity extends HHBaseListViewActivity<AttentionTopicListModel> implements AdapterClickListener {

    /**
     * Handler what-code for a successful follow toggle; its obj carries the server message shown
     * as a toast.
     */
    private static final int ATTENTION = 11;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.attention_topic);
    }

    @Override
    protected List<AttentionTopicListModel> getListDataInThread(int i) {
        // The list base class supplies the page index, and the request takes both page and page
        // size as strings.
        String page = i + "";
        int pageSize = getPageSize();
        String pagesize = pageSize + "";

        String result = TopicDataManager.followtalklist(page, pagesize, UserInfoUtils.getUserID(getPageContext()));

        // Reads the list from the "result" field of the response, using the "code" field as its
        // status key.
        return HHModelUtils.getModelList("code", "result", AttentionTopicListModel.class, result, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<AttentionTopicListModel> pageDataList) {
        return new AttentionTopicAdapter(getPageContext(), pageDataList, this);
    }

    @Override
    protected int getPageSize() {
        // Fixed page size of 30, sent with every request and returned to the base class.
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), TopicPageDetailActivity.class);
        // position indexes the loaded page data directly, with no header offset.
        intent.putExtra("talk_id", getPageDataList().get(position).getTalk_id());
        startActivity(intent);
    }


    @Override
    public void onAdapterClick(final int position, final View view) {
        switch (view.getId()) {
            case R.id.tv_topic_followed_state:
                // The dialog can't be cancelled and stays up until processHandlerMsg dismisses it
                // when the next handler message arrives.
                HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
                new Thread() {

                    @Override
                    public void run() {
                        TextView tv = (TextView) view;
                        String type = "1";
                        // The label's current text chooses the request: the already-followed
                        // string sends type "2" to unfollow, and any other text sends type "1" to
                        // follow.
                        if (tv.getText().equals(getString(R.string.alreadly_attention))) {
                            type = "2";
                        } else {
                            type = "1";
                        }
                        String result = TopicDataManager.followtalkCancle(type, getPageDataList().get(position).getTalk_id(), UserInfoUtils.getUserID(getPageContext()));
                        int code = JsonParse.getResponceCode(result);
                        String msg = HandlerUtils.getHandlerMsg(result);
                        // Only response code 100 counts as success; every other code goes to
                        // sendHandlerErrorMsg with the code and message.
                        if (100 == code) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The text is checked again on the UI thread, so the label
                                    // switches to the opposite of what it shows now; e.g. an
                                    // already-followed label becomes the follow string with the
                                    // main colour and a blue background.
                                    if (tv.getText().equals(getString(R.string.alreadly_attention))) {
                                        tv.setText(R.string.attention);
                                        tv.setTextColor(getResources().getColor(R.color.main_base_color));
                                        tv.setBackground(getResources().getDrawable(R.drawable.shape_bg_white_blue_90));
                                    } else {
                                        tv.setText(R.string.alreadly_attention);
                                        tv.setTextColor(getResources().getColor(R.color.gray_text));
                                        tv.setBackground(getResources().getDrawable(R.drawable.shape_bg_white_gray_90));
                                    }
                                }
                            });
                            HandlerUtils.sendHandlerMessage(getHandler(), ATTENTION, code
                                    , msg);
                        } else {
                            HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                        }
                    }
                }.start();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {

        super.processHandlerMsg(msg);
        // Runs for every message, so the dialog opened in onAdapterClick closes on the error path
        // as well as on success.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case ATTENTION:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
        }
    }
}
