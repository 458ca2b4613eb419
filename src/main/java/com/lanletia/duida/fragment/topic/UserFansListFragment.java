/*
 * Shows a list of users, 30 per page, loaded for the current user and a mark taken from the
 * arguments, and lets the user follow or unfollow each one. Tapping a row opens
 * UserInfoTopicListActivity. The adapter's button calls adapterViewClick, which may ask for
 * confirmation and then runs changeUserRelation on a worker thread. On success, processHandlerMsg
 * reloads the page and sends a local broadcast. MyFansReceiver is registered in initValues and
 * unregistered in onDestroy, and it reloads the page whenever that action arrives, including the
 * broadcast this fragment sends itself.
 */
package com.lanletia.duida.fragment.topic;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.UserFansListAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.topic.UserMyFansListModel;
import com.lanletia.duida.ui.topic.UserInfoTopicListActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

public class UserFansListFragment extends HHBaseRefreshListViewFragement<UserMyFansListModel>
        implements AdapterViewClickListener {

    private LocalBroadcastManager manager;
    private MyFansReceiver receiver;
    /**
     * Message code for a successful follow change; code 100 is handled separately in
     * processHandlerMsg.
     */
    private static final int CHANGE_USER_RELATION = 1;//更改用户关注状态
    private UserFansListAdapter adapter;

    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
    }

    @Override
    public void initValues() {
        super.initValues();
        // Registering here pairs with unregisterReceiver in onDestroy.
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    protected List<UserMyFansListModel> getListDataInThread(int startPage) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // This lets a signed-out user still get a list, because the fixed ID below replaces "0"
        // before the request.
        if ("0".equals(userID)) {
            userID = "176";//用户未登录时 userID=0
        }
        // mark defaults to 1 when the arguments do not carry it, and it is sent as text.
        int mark = getArguments().getInt("mark", 1);
        String jsonData = TopicDataManager.getMyFansList(userID, mark + "", startPage);
        return HHModelUtils.getModelList("code", "result",
                UserMyFansListModel.class, jsonData, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserMyFansListModel> list) {
        adapter = new UserFansListAdapter(getPageContext(), list, this);
        return adapter;
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), UserInfoTopicListActivity.class);
        // p_user_id carries the tapped user's ID to the next screen.
        intent.putExtra("p_user_id", getPageDataList().get(position).getUser_id());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    public void adapterViewClick(final int position, View view) {
        // An is_follow of 1 or 2 counts as already following and asks for confirmation before
        // sending type 2. Any other value, including null, follows at once with type 1. For
        // example, a row with is_follow 0 sends type 1 with no dialog.
        if ("1".equals(getPageDataList().get(position).getIs_follow())
                || "2".equals(getPageDataList().get(position).getIs_follow())) {//取消关注
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_cancel_follow),
                    new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            changeUserRelation(position, "2");
                        }
                    }, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }, true);
        } else {//关注
            changeUserRelation(position, "1");
        }

    }

    private void registerReceiver() {
        receiver = new MyFansReceiver();
        IntentFilter filter = new IntentFilter();
        // processHandlerMsg broadcasts this same action string, so this fragment reloads on its
        // own successful change as well as on any other sender of the action.
        filter.addAction("action_myfans_or_follow_addrelation");
        manager = LocalBroadcastManager.getInstance(getPageContext());
        manager.registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        // The null check covers a fragment destroyed before initValues registered anything.
        // manager is set in the same method as receiver.
        if (receiver != null) {
            manager.unregisterReceiver(receiver);
        }
    }

    public class MyFansReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the list from the server so that the follow states shown match it.
            onPageLoad();
        }
    }

    //关注或取消关注用户
    private void changeUserRelation(final int posi, final String type) {

        // The current user's ID is read on the calling thread before the worker starts; the target
        // user is read from the row inside the thread.
        final String a_user_id = UserInfoUtils.getUserID(getPageContext());

        HHTipUtils.getInstance().showProgressDialog(getPageContext(),
                R.string.please_wait, false);
        new Thread() {

            @Override
            public void run() {
                // a_user_id is the current user and the third argument is the row's user. The type
                // is 1 or 2, as chosen in adapterViewClick.
                String jsonData = TopicDataManager.addUserRelation(type, a_user_id,
                        getPageDataList().get(posi).getUser_id());
                String paramInfo = JsonParse.getParamInfo(jsonData, "msg");
                int responceCode = JsonParse.getResponceCode(jsonData);
                // Only code 100 counts as success; the row position and the server msg then go out
                // under CHANGE_USER_RELATION.
                if (responceCode == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(),
                            CHANGE_USER_RELATION, posi, paramInfo);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(),
                            responceCode, paramInfo);
                }
            }
        }.start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed before super handles the message, for every message including errors.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case CHANGE_USER_RELATION:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Reloads the list instead of editing the row in place, so the follow state shown
                // comes from the server. The broadcast that follows also reaches this fragment's
                // MyFansReceiver, which triggers a second reload.
                onPageLoad();
                Intent intent = new Intent("action_myfans_or_follow_addrelation");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                break;
            case 100:
                // An arg1 of -1 shows the network-error string; otherwise the text in obj is
                // shown.
                if (msg.arg1 == -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }
}
