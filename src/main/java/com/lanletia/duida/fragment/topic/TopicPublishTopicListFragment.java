/*
 * Lists the current user's own posts in pages of 30, each fetched on a worker thread with the user
 * id and page index and parsed straight into topic models. Row taps open the detail screen.
 * Head-image taps open a poster's topic list only when the poster is someone else. Operate taps
 * toggle a popup whose single action confirms and then deletes the post. The delete runs on its
 * own thread with the topic id read beforehand, and a success message makes processHandlerMsg
 * reload through onPageLoad.
 */
package com.lanletia.duida.fragment.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TopicTopicListAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.event.EventMessage;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.duida.ui.topic.UserInfoTopicListActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.pop.TopicFunctionPopupWindow;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:当前用户发布的帖子
 */
public class TopicPublishTopicListFragment extends BaseFloatListViewFragement<TopicTopicModel> implements AdapterViewClickListener {
    private TopicTopicListAdapter adapter;
    /**
     * 删除帖子
     */
    private static final int DELETE_TOPIC = 0;

    /**
     * 帖子操作弹窗
     */
    private TopicFunctionPopupWindow reportPopupWindow;


    /**
     * Registers once for refresh events; the check avoids a second registration of the same
     * subscriber.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters on destroy so no events reach a dead fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Unlike the class-filtered list, every RefreshTopic event puts this list back into loading,
     * whatever class it names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventMessage.RefreshTopic message) {
        changeLoadState(HHLoadState.LOADING);
    }

    @Override
    public void initValues() {
        super.initValues();
    }

    /**
     * Clears the top area; this list adds no header.
     */
    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
    }

    /**
     * The page index is sent as a string, and the "result" part of the reply is parsed directly as
     * a list of TopicTopicModel.
     */
    @Override
    protected List<TopicTopicModel> getListDataInThread(int pageIndex) {
        String userId = UserInfoUtils.getUserID(getPageContext());
        String json = TopicDataManager.getUserTopicList(userId, pageIndex + "");
        return HHModelUtils.getModelList("code", "result", TopicTopicModel.class, json, true);

    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), TopicDetailActivity.class);
        intent.putExtra("topic_id", getPageDataList().get(position).getTopic_id());
        startActivity(intent);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TopicTopicModel> list) {
        // Only this fragment's click listener is given to the adapter.
        adapter = new TopicTopicListAdapter(getPageContext(), list, this);
        return adapter;
    }

    /**
     * Head-image taps open the poster's topic list. Operate taps toggle the popup, which is always
     * given mark "1", so its action is always delete behind a confirmation dialog.
     */
    @Override
    public void adapterViewClick(final int position, View view) {
        switch (view.getId()) {
            case R.id.iv_topic_list_head_img:
                // Tapping one's own avatar does nothing.
                if (!UserInfoUtils.getUserID(getPageContext()).equals(getPageDataList().get(position).getUser_id())) {
                    Intent intentTwo = new Intent(getPageContext(), UserInfoTopicListActivity.class);
                    intentTwo.putExtra("p_user_id", getPageDataList().get(position).getUser_id());
                    intentTwo.putExtra("refresh", false);
                    startActivity(intentTwo);
                }
                break;
            case R.id.iv_topic_list_operate:
                if (reportPopupWindow == null) {
                    reportPopupWindow = new TopicFunctionPopupWindow(getPageContext());
                }
                if (reportPopupWindow.isShowing()) {
                    reportPopupWindow.dismiss();
                } else {
                    reportPopupWindow.setDataAndListener(getPageContext(), "1", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_topic), new HHDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                    deleteTopic(position);
                                }
                            }, new HHDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                }
                            }, true);
                            // The popup closes as soon as the confirmation dialog opens, whichever
                            // button is then tapped.
                            reportPopupWindow.dismiss();
                        }
                    });
                    reportPopupWindow.update(view);
                    reportPopupWindow.showPopupWindow(view);
                }
                break;
        }
    }

    /**
     * 帖子 删除
     *
     * @param position
     */
    private void deleteTopic(final int position) {
        // The position is resolved on the main thread before the worker starts.
        final String topicId = getPageDataList().get(position).getTopic_id();
        // Code 100 sends DELETE_TOPIC with the server message; any other code goes to
        // sendHandlerErrorMsg.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = TopicDataManager.deleteTopic(UserInfoUtils.getUserID(getPageContext()), topicId);
                int code = JsonParse.getResponceCode(json);
                String msg = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DELETE_TOPIC, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }


    /**
     * The base class handles each message first. A successful delete reloads the list without a
     * toast. The 100 case shows the message text unless arg1 is -1, which shows the hh_net_error
     * string instead.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case DELETE_TOPIC: //删除成功
                onPageLoad();
                break;
            case 100:// 错误提示复用
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;

        }

    }

}
