/*
 * Shows the user's live-stream orders page by page and lets them pay for, cancel or delete an
 * order. The base refresh-list class calls getListDataInThread for each page, which also records
 * the user type. Item buttons come back through onAdapterClick, which picks the action from the
 * button's label. Cancel and delete first need a yes in a dialog, then editOrderState posts the
 * mark and order id on a worker thread, and processHandlerMsg shows the result and reloads. A
 * RESULT_OK return from payment also reloads, and an "info_id" extra marks that system message
 * read in the background.
 */
package com.lanletia.duida.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.user.UserLiveOrderListAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.model.user.UserLiveOrderModel;
import com.lanletia.duida.ui.LiveInfoActivity;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.ui.interaction.ExpertAskDetailActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

public class UserLiveOrderListActivity extends HHBaseRefreshListViewActivity<UserLiveOrderModel> implements AdapterClickListener {

    /**
     * Request code that ties the PayActivity result back to onActivityResult.
     */
    private static final int REQUEST_CODE_PAY = 10;

    /**
     * Handler "what" for a successful order-state change.
     */
    private static final int EDIT_ORDER_STATE = 0;//修改订单状态

    /**
     * Refreshed on every page load. It stays null until the first load, and a null value takes the
     * teacher branch in onAdapterClick (mark "3").
     */
    private String userType;//1是学员，其他是老师


    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.my_live_order);
    }

    @Override
    protected List<UserLiveOrderModel> getListDataInThread(int pageIndex) {
        // 我的直播订单
        userType = UserInfoUtils.getUserInfo(getPageContext(), "user_type");
        // A stored "0" is sent as student type "1", both to the server and to the delete-mark
        // choice.
        if ("0".equals(userType)) {//默认是学员
            userType = "1";
        }
        String json = UserCenterDataManager.getLiveOrderList(userType, UserInfoUtils.getUserID(getPageContext()), pageIndex);
        return HHModelUtils.getModelList("code", "result", UserLiveOrderModel.class, json, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserLiveOrderModel> list) {
        return new UserLiveOrderListAdapter(getPageContext(), list, this);
    }

    @Override
    public void initValues() {
        super.initValues();
        ListView listView = getPageListView();
        listView.setDividerHeight(0);

        String infoId = getIntent().getStringExtra("info_id");
        if (!TextUtils.isEmpty(infoId)) {
            //修改阅读状态
            upDataSystemNews();
        }
    }

    @Override
    protected int getPageSize() {
        // The server returns up to 30 orders per page.
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {
        //跳转到视频播放页面
        Intent intent = new Intent(getPageContext(), ExpertAskDetailActivity.class);
        // The position indexes the activity's loaded data list; only the order's live video id is
        // passed on.
        intent.putExtra("video_id", getPageDataList().get(position).getLive_video_id());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished payment changes the order's state, so the list is reloaded.
        if (RESULT_OK == resultCode && REQUEST_CODE_PAY == requestCode) {
            //支付成功，订单状态改变
            onRefresh();
        }
    }

    @Override
    public void onAdapterClick(int position, View clickView) {
        // The action depends on the button's label, not its id, because both the left and right
        // buttons share this logic. clickView must be a TextView.
        String clickString = ((TextView) clickView).getText().toString().trim();
        switch (clickView.getId()) {
            case R.id.tv_item_live_order_left_btn:
            case R.id.tv_item_live_order_right_btn:
                // "Go to pay" opens PayActivity with the order number, the total and pay_mark 5,
                // and expects a result.
                if (getString(R.string.go_to_pay).equals(clickString)) {
                    //去支付
                    Intent intent = new Intent(getPageContext(), PayActivity.class);
                    intent.putExtra("order_sn", getPageDataList().get(position).getOrder_sn());
                    intent.putExtra("money", getPageDataList().get(position).getOrder_total_fees());
                    intent.putExtra("pay_mark", 5);
                    startActivityForResult(intent, REQUEST_CODE_PAY);
                } else if (getString(R.string.cancel_order).equals(clickString)) {
                    //取消订单
                    showEditOrderDialog("1", getPageDataList().get(position).getOrder_id(), getString(R.string.is_cancel_order));
                } else {
                    //删除订单
                    if ("1".equals(userType)) {//学员
                        //删除订单
                        showEditOrderDialog("2", getPageDataList().get(position).getOrder_id(),
                                getString(R.string.is_del_order));
                    } else {//老师
                        //删除订单
                        showEditOrderDialog("3", getPageDataList().get(position).getOrder_id(),
                                getString(R.string.is_del_order));
                    }
                }
            // The button cases have no break and fall through to default, which only breaks.
            default:
                break;
        }
    }

    /**
     * 修改订单状态
     *
     * @param mark
     * @param orderId
     */
    private void editOrderState(final String mark, final String orderId) {
        // processHandlerMsg closes this progress dialog when the reply arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {
            @Override
            public void run() {
                String json = UserCenterDataManager.editLiveOrderState(mark, orderId);
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                // 100 is success and is posted as EDIT_ORDER_STATE with the server's message.
                // Other codes go through the shared error path.
                if (100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), EDIT_ORDER_STATE, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * 编辑订单状态
     *
     * @param mark    1取消，2学员删除，3老师删除
     * @param orderId
     * @param title
     */
    private void showEditOrderDialog(final String mark, final String orderId, String title) {
        // Confirming dismisses the dialog before the request starts; cancelling only dismisses it.
        DialogUtils.showOptionDialog(getPageContext(), title,
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View contentView) {
                        dialog.dismiss();
                        editOrderState(mark, orderId);
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View contentView) {
                        dialog.dismiss();
                    }
                }, true);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // super runs first so the base class handles its own messages before the progress dialog
        // is closed.
        super.processHandlerMsg(msg);
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case EDIT_ORDER_STATE:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Reloads from the server so the list shows the order's new state.
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到指定页面
     *
     * @param type     页面类型，live--直播
     * @param targetId 目标id
     */
    private void jumpToActivity(String type, String targetId) {
        // Only the "live" type opens a page; any other type does nothing.
        if ("live".equals(type)) {//直播
            Intent intent = new Intent(getPageContext(), LiveInfoActivity.class);//直播详情
            intent.putExtra("targetId", targetId);
            startActivity(intent);
        }
    }

    /**
     * 跟新系统阅读状态的方法
     */
    private void upDataSystemNews() {
        new Thread() {

            @Override
            public void run() {
                super.run();
                // Reads "info_id" again on the worker thread and ignores the server reply.
                UserCenterDataManager.updateSystemState(UserInfoUtils
                        .getUserID(getPageContext()), getIntent().getStringExtra("info_id"));
            }
        }.start();
    }
}
