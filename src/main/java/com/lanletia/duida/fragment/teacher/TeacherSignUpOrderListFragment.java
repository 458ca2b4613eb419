/*
 * Lists online sign-up orders for the "key_id" and "type" extras of the host activity and this
 * fragment's "mark" argument, and lets each row be paid, cancelled, refunded or deleted. Row
 * buttons reach adapterViewClick. Cancel and delete ask for confirmation and refund asks for
 * input; then a worker thread calls the server and posts a handler message whose what is one of
 * the constants below. processHandlerMsg runs on the main thread: it shows the server text,
 * refreshes the list or updates the row, and broadcasts "sign_up_order_change". Every instance
 * listens for that broadcast and reloads when it arrives, which keeps sibling order lists in step.
 */
package com.lanletia.duida.fragment.teacher;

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
import com.lanletia.duida.adapter.teacher.TeacherSignUpOrderListAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.data.TeacherDataManger;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.imp.OnStringContentListener;
import com.lanletia.duida.model.teacher.TeacherSignUpOrderListModel;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.ui.teacher.TeacherSignUpOrderInfoActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * 在线报名订单列表
 */
public class TeacherSignUpOrderListFragment extends HHBaseRefreshListViewFragement<TeacherSignUpOrderListModel> implements AdapterViewClickListener{

    /**
     * Both are set in registerReceiver and used again in unRegisterReceiver.
     */
    LocalBroadcastManager manager;
    LocalReceiver localReceiver;
    /**
     * Handler what codes for the three server actions. PAY is the request code for PayActivity.
     * None of them is 100, which processHandlerMsg handles separately.
     */
    private static final int CANCEL_ORDER = 1;
    private static final int APPLY_REFUND = 2;
    private static final int PAY = 3;
    private static final int DELETE_ORDER = 4;
    /**
     * A local broadcast stays inside this process; the filter accepts only "sign_up_order_change".
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sign_up_order_change");
        manager = LocalBroadcastManager.getInstance(getPageContext());
        localReceiver = new LocalReceiver();
        manager.registerReceiver(localReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        // The null check covers a fragment that is destroyed before loadActivityInfo registered
        // the receiver.
        if (localReceiver != null) {
            manager.unregisterReceiver(localReceiver);
        }
    }
    private class LocalReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("sign_up_order_change")) {
                    // Any list that receives the change notice, including the one that sent it,
                    // reloads from the first page.
                    onRefresh();
                }
            }
        }
    }
    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
        // Registration happens here, and onDestroy removes it.
        registerReceiver();
    }

    @Override
    protected List<TeacherSignUpOrderListModel> getListDataInThread(int pageIndex) {
        // Reads the host activity's intent extras and this fragment's "mark" argument; the page
        // index comes from the base class's paging.
        return HHModelUtils.getModelList(TeacherSignUpOrderListModel.class,TeacherDataManger.getOnlineApplyOrderList(getActivity().getIntent().getStringExtra("key_id"),getActivity().getIntent().getStringExtra("type"),getArguments().getString("mark"),pageIndex));
    }

    /**
     * Kept so that APPLY_REFUND can redraw a single row without reloading the list.
     */
    private TeacherSignUpOrderListAdapter adapter;
    @Override
    protected BaseAdapter instanceAdapter(List<TeacherSignUpOrderListModel> list) {
        // Passing this as the listener sends the row button clicks to adapterViewClick.
        adapter = new TeacherSignUpOrderListAdapter(getPageContext(),list,getActivity().getIntent().getStringExtra("type"),this);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    public void initValues() {
        super.initValues();
        // A divider height of 0 hides the line between rows.
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent i = new Intent(getPageContext(), TeacherSignUpOrderInfoActivity.class);
        i.putExtra("order_id",getPageDataList().get(position).getOrder_id());
        // The detail screen gets the same "type" extra that this list was opened with.
        i.putExtra("type",getActivity().getIntent().getStringExtra("type"));
        startActivity(i);
    }

    @Override
    public void adapterViewClick(int position, View view) {
        // The clicked view's id chooses the action; position is the row in getPageDataList().
        switch (view.getId()) {
            case R.id.tv_sign_up_order_list_pay:
                // The payment screen gets the order number, the actual amount and a pay_mark of 4;
                // a result comes back through onActivityResult with request code PAY.
                Intent i = new Intent(getPageContext(),PayActivity.class);
                i.putExtra("order_sn",getPageDataList().get(position).getOrder_sn());
                i.putExtra("money",getPageDataList().get(position).getActual_amount());
                i.putExtra("pay_mark",4);
                startActivityForResult(i,PAY);
                break;
            case R.id.tv_sign_up_order_list_operate:
                // The adapter must set a tag on this view, because toString() is called on it. A
                // tag other than the three names below does nothing.
                String operate = view.getTag().toString();
                switch (operate) {
                    case "cancel":
                        //取消
                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_cancel_sign_up_order), new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                                cancelOrder(position);
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                                dialog.dismiss();
                            }
                        }, true);
                        break;
                    case "apply_refund":
                        //申请退款
                        DialogUtils.showPwdInputDialog(getPageContext(),"1", new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                            }
                        }, new OnStringContentListener() {
                            @Override
                            public void getStringContent(Dialog dialog, String result, String result2) {
                                dialog.dismiss();
                                applyRefund(position,result2);
                            }
                        });
                        break;
                    case "delete":
                        // Works the same as cancel, but starts delOrder.
                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_del_sign_up_order), new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                                delOrder(position);
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                dialog.dismiss();
                                dialog.dismiss();
                            }
                        }, true);
                        break;
                }
                break;
        }
    }
    /**
     * order_id is read on the main thread before the worker starts, so the thread only touches the
     * network. A response code of 100 counts as success; any other code goes to HandlerUtils
     * together with the server's "msg".
     */
    private void cancelOrder(int position){
        String order_id = getPageDataList().get(position).getOrder_id();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString = StudentDataManager.editOnlineApplyOrderInfo(order_id);
                String msg = JsonParse.getParamInfo(jsonString, "msg");
                int responceCode = JsonParse.getResponceCode(jsonString);
                if (responceCode == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = CANCEL_ORDER;
                    message.obj = msg;
                    sendHandlerMessage(message);
                }else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }
        }).start();
    }

    /**
     * uid and order_id are captured on the main thread. The row position travels in arg1 so that
     * the handler can mark that same row.
     */
    private void applyRefund(int position, final String result){
        String uid = UserInfoUtils.getUserID(getPageContext());
        String order_id = getPageDataList().get(position).getOrder_id();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString = StudentDataManager.addOnlineOrderApplyRefund(uid, order_id, result);
                String msg = JsonParse.getParamInfo(jsonString, "msg");
                int responceCode = JsonParse.getResponceCode(jsonString);
                if (responceCode == 100) {
                    Message message = getHandler().obtainMessage();
                    message.arg1 = position;
                    message.what = APPLY_REFUND;
                    message.obj = msg;
                    sendHandlerMessage(message);
                }else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }
        }).start();
    }
    /**
     * Same pattern as cancelOrder, but it calls the delete endpoint and posts DELETE_ORDER.
     */
    private void delOrder(int position) {
        String order_id = getPageDataList().get(position).getOrder_id();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString = StudentDataManager.delOnlineApplyOrderInfo(order_id);
                String msg = JsonParse.getParamInfo(jsonString, "msg");
                int responceCode = JsonParse.getResponceCode(jsonString);
                if (responceCode == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = DELETE_ORDER;
                    message.obj = msg;
                    sendHandlerMessage(message);
                }else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }
        }).start();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only after a successful return from PayActivity; a cancelled payment
        // leaves it unchanged.
        if (resultCode == getActivity().RESULT_OK && requestCode == PAY) {
            onPageLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that a destroyed fragment no longer receives change notices.
        unRegisterReceiver();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message first closes any progress dialog and is then passed to the base class
        // before the codes below are handled.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case CANCEL_ORDER:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Reloads this list, then tells other lists of the change.
                onRefresh();
                Intent i = new Intent("sign_up_order_change");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(i);
                break;
            case APPLY_REFUND:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // The row at arg1 gets a refund_state of "2" in place and the adapter redraws, so
                // the scroll position is kept.
                TeacherSignUpOrderListModel teacherSignUpOrderListModel = getPageDataList().get(msg.arg1);
                teacherSignUpOrderListModel.setRefund_state("2");
                adapter.notifyDataSetChanged();
                Intent i1 = new Intent("sign_up_order_change");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(i1);
                break;
            case DELETE_ORDER:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                onRefresh();
                Intent i2 = new Intent("sign_up_order_change");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(i2);
                break;
            // For what 100, an arg1 of -1 shows the network-error string; any other arg1 shows the
            // text in msg.obj.
            case 100:
                int arg1 = msg.arg1;
                if (arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }

                break;
        }
    }
}
