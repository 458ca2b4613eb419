/*
 * Shows topics matching the "key_words" extra in a paged, refreshable list built on
 * HHBaseRefreshListViewActivity, which calls getListDataInThread for each page and instanceAdapter
 * for the rows. Tapping a row opens the topic; taps on a row's avatar or operate icon arrive
 * through adapterViewClick. The operate icon opens a popup that offers deletion for the current
 * user's own topics and reporting for other users' topics. Deletion goes to the server on a worker
 * thread, and processHandlerMsg removes the row by position only after a success code.
 */
package com.lanletia.duida.ui.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TopicTopicListAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.topic.TopicTopicListModel;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.pop.TopicFunctionPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:搜索结果
 */
public class TopicSearchListActivity extends HHBaseRefreshListViewActivity<TopicTopicModel> implements AdapterViewClickListener {

    /**
     * Kept so a deleted row can be removed and the list redrawn in processHandlerMsg.
     */
    private TopicTopicListAdapter adapter;

    /**
     * Message code for a successful delete; arg1 holds the row position and obj the server's
     * message.
     */
    private static final int DELETE_TOPIC = 0;


    /**
     * Created on first use and reused for every row.
     */
    private TopicFunctionPopupWindow reportPopupWindow;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.community_list);
    }

    @Override
    protected List<TopicTopicModel> getListDataInThread(int pageIndex) {

        // The page request sends the current user id, the fixed value "1", the search keyword and
        // the page index; the JSON is read through its "code" and "result" keys.
        TopicTopicListModel model = HHModelUtils.getModel("code", "result", TopicTopicListModel.class, TopicDataManager.getTopicHomeList(UserInfoUtils.getUserID(getPageContext()), "1", getIntent().getStringExtra("key_words"), pageIndex), true);

        // A failed parse or a missing list yields an empty page rather than null.
        if (model == null || model.getTopic_list() == null) {
            return new ArrayList<>();

        } else {
            return model.getTopic_list();
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicTopicModel> pageDataList) {
        adapter = new TopicTopicListAdapter(getPageContext(), pageDataList, this);

        return adapter;
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
    }


    @Override
    protected int getPageSize() {
        // Page size reported to the base list class.
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
        intent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
        startActivity(intent);
    }

    @Override
    public void adapterViewClick(final int position, View view) {
        switch (view.getId()) {
            case R.id.iv_topic_list_head_img:
                Intent intent = new Intent(getPageContext(), UserInfoTopicListActivity.class);
                intent.putExtra("p_user_id", getPageDataList().get(position).getUser_id());
                intent.putExtra("refresh", false);
                startActivity(intent);
                break;
            case R.id.iv_topic_list_operate:
                String state;
                // "1" marks the current user's own topic and "2" someone else's; both the popup
                // and the click callback rely on this mark.
                if (UserInfoUtils.getUserID(getPageContext()).equals(getPageDataList().get(position).getUser_id())) {
                    //自己的评论
                    state = "1";
                } else {
                    //别人的评论
                    state = "2";

                }

                if (reportPopupWindow == null) {
                    reportPopupWindow = new TopicFunctionPopupWindow(getPageContext());
                }
                // Tapping the icon while the popup is showing only closes it.
                if (reportPopupWindow.isShowing()) {
                    reportPopupWindow.dismiss();
                } else {
                    final String mark = state;
                    reportPopupWindow.setDataAndListener(getPageContext(), state, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            // Own topics are deleted after confirmation; others open the report
                            // screen with type "0".
                            if ("1".equals(mark)) {
                                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_comment), new HHDialogListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View v) {
                                        dialog.dismiss();
                                        deleteTopic(position);


                                    }
                                }, new HHDialogListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View v) {
                                        dialog.dismiss();
                                    }
                                }, true);

                            } else {
                                //举报说说
                                Intent intent = new Intent(getPageContext(), UserTopicListReportActivity.class);
                                intent.putExtra("user_id", getPageDataList().get(position).getUser_id());
                                intent.putExtra("key_id", getPageDataList().get(position).getTopic_id());
                                intent.putExtra("type", "0");
                                startActivity(intent);
                            }
                            // The popup closes after either choice, while the delete dialog stays
                            // open until answered.
                            reportPopupWindow.dismiss();
                        }
                    });

                    reportPopupWindow.update(view);

                    reportPopupWindow.showPopupWindow(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the delete request for the row's topic_id on a worker thread; a success posts the
     * position, anything else posts the code and message as an error.
     */
    private void deleteTopic(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String result = TopicDataManager.deleteTopic(UserInfoUtils.getUserID(getPageContext()), getPageDataList().get(position).getTopic_id());
                int state = JsonParse.getResponceCode(result);
                String msg = JsonParse.getParamInfo(result, "msg");

                if (state == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DELETE_TOPIC, position, msg);

                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), state, msg);

                }
            }
        }).start();
    }


    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        // The base class handles its messages first; this switch then handles the delete result
        // and code 100.
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case DELETE_TOPIC:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Removes the row at the posted position, then notifyDataSetChanged redraws the
                // list without reloading it.
                getPageDataList().remove(msg.arg1);
                adapter.notifyDataSetChanged();

                break;
            case 100:
                // arg1 of -1 shows the generic network-error text; any other value shows the
                // message text carried in obj.
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);

                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);

                }
                break;
            default:
                break;
        }
    }
}
