/*
 * Shows a teacher's sign-up order in detail and lets the user cancel, pay for, request a refund on
 * or delete it. onPageLoad starts getTeacherSignUpOrderInfo, which fetches the order named by the
 * "order_id" intent extra on a worker thread, stores the parsed result in the shared model field
 * and posts GET_ORDER_INFO with the response code. initValues and setOrderState read model, so
 * they depend on that load having filled it. Each action also runs its request on its own thread
 * and posts a message to processHandlerMsg on the UI thread. That handler changes the order or
 * refund state in model, redraws the state and buttons, and sends the local broadcast
 * "sign_up_order_change".
 */
package com.lanletia.duida.ui.teacher;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.data.TeacherDataManger;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.imp.OnStringContentListener;
import com.lanletia.duida.model.teacher.TeacherOnlineApplyOrderInfoModel;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

/**
 * 教师端报名订单详情
 */
@SuppressLint("InflateParams")
public class TeacherSignUpOrderInfoActivity extends HHBaseDataActivity implements View.OnClickListener {


    /**
     * Handler message codes. PAY is instead the request code for PayActivity, matched in
     * onActivityResult. All five differ from 100, which processHandlerMsg handles as its own case.
     */
    private static final int GET_ORDER_INFO = 0;
    private static final int CANCEL_ORDER = 1;
    private static final int APPLY_REFUND = 2;
    private static final int PAY = 3;
    private static final int DELETE_ORDER = 4;
    //订单详情模型
    private TeacherOnlineApplyOrderInfoModel model;
    /**
     * The order-info rows. lineView1, orderTypeTextView, lineView2 and endTimeTextView are shown
     * only when class_type is "1". lineView3 and orderFundFeesTextView are shown only when the
     * fund fee is non-zero and not empty.
     */
    private TextView orderSnTextView;
    private TextView orderTimeTextView;
    private TextView orderStateTextView;
    private View lineView1;
    private TextView orderTypeTextView;
    private View lineView2;
    private TextView endTimeTextView;
    private View lineView3;
    private TextView orderFundFeesTextView;
    private ImageView imageView;
    private TextView classNameTextView;
    private TextView realNameTextView;
    private TextView priceTextView;
    private TextView classTypeTextView;
    private TextView cancelTextView;
    private TextView payTextView;
    private TextView applyTextView;
    private TextView delTextView;

    @Override
    public boolean initOnCreate() {
        //设置页面标题
        setPageTitle(R.string.order_detail);
        return false;
    }

    /**
     * Only starts the fetch; the result comes back later through processHandlerMsg as
     * GET_ORDER_INFO.
     */
    @Override
    public void onPageLoad() {
        //获取订单详情信息
        getTeacherSignUpOrderInfo();
    }

    @Override
    public View initView() {
        // Inflated without a parent view, which is why the class suppresses the InflateParams lint
        // warning.
        View view = View.inflate(getPageContext(), R.layout.activity_teacher_sign_up_order_info, null);
        //订单详情
        orderSnTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_order_sn);
        orderTimeTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_order_pay_time);
        orderStateTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_order_state);
        //不定时合作有，定时和游课没有
        lineView1 = (View) getViewByID(view, R.id.v_sign_up_order_info_line_1);
        orderTypeTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_order_type);
        //不定时合作有，定时和游课没有
        lineView2 = (View) getViewByID(view, R.id.v_sign_up_order_info_line_2);
        endTimeTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_order_end_time);
        lineView3 = (View) getViewByID(view, R.id.v_sign_up_order_info_line_3);
        orderFundFeesTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_order_fund_fees);


        //产品信息
        imageView = (ImageView) getViewByID(view, R.id.iv_sign_up_order_info_img);
        classNameTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_class_name);
        realNameTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_real_name);
        priceTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_price);
        classTypeTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_class_type);

        //功能按钮
        cancelTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_cancel);
        payTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_pay);
        applyTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_apply);
        delTextView = (TextView) getViewByID(view, R.id.tv_sign_up_order_info_del);
        return view;
    }

    @Override
    public void initValues() {
        // Reads model directly, so this must only run after the fetch has set model.
        orderSnTextView.setText(getString(R.string.sign_up_order_no) + model.getOrder_sn());
        orderTimeTextView.setText(getString(R.string.sign_up_order_time) + model.getAdd_time());
        //根据条件设置订单状态和功能按钮
        setOrderState();

        //根据当前订单类型设置相关显示
        if ("1".equals(model.getClass_type())) {
            // class_type "1" shows the month-count row and the end-time row.
            lineView1.setVisibility(View.VISIBLE);
            orderTypeTextView.setVisibility(View.VISIBLE);
            lineView2.setVisibility(View.VISIBLE);
            endTimeTextView.setVisibility(View.VISIBLE);

            orderTypeTextView.setText(getString(R.string.sign_up_order_type) + model.getMonth_count() + getString(R.string.month_count));
            // The end time must be non-null here. Every "-" becomes ".", so "a-b-c" is shown as
            // "a.b.c".
            endTimeTextView.setText(getString(R.string.sign_up_order_end_time) + model.getEnd_time().replace("-", "."));
            classTypeTextView.setText(getString(R.string.any_time_class));//不定时合作
        } else if ("0".equals(model.getClass_type())) {
            // class_type "0" hides the month-count and end-time rows.
            lineView1.setVisibility(View.GONE);
            orderTypeTextView.setVisibility(View.GONE);
            lineView2.setVisibility(View.GONE);
            endTimeTextView.setVisibility(View.GONE);

            classTypeTextView.setText(getString(R.string.regular_class));//定时合作
        } else {
            // Any other class_type, null included, gets the third label and the same hidden rows
            // as "0".
            classTypeTextView.setText(R.string.remain_class);//课余合作
            lineView1.setVisibility(View.GONE);
            orderTypeTextView.setVisibility(View.GONE);
            lineView2.setVisibility(View.GONE);
            endTimeTextView.setVisibility(View.GONE);
        }

        //产品图片及信息
        GlideImageUtils.getInstance().loadRoundImage(getPageContext(),
                R.drawable.default_img, model.getThumb_img(), imageView);
        // Class name and category name are joined with one space.
        classNameTextView.setText(model.getOrganization_class_name() + " " + model.getClass_category_name());
        realNameTextView.setText(model.getReal_name());

        priceTextView.setText(getString(R.string.goods_total_fees) + getString(R.string.rmb) + model.getActual_amount());
        // The fee row is hidden when TurnsUtils.getInt gives 0 (0 is the default passed) or the
        // fee is empty. For example, a fee of "5" shows the row with fund_discount formatted with
        // "5".
        if (TurnsUtils.getInt(model.getUser_fund_fees(), 0) == 0 || TextUtils.isEmpty(model.getUser_fund_fees())) {
            lineView3.setVisibility(View.GONE);
            orderFundFeesTextView.setVisibility(View.GONE);
        } else {
            lineView3.setVisibility(View.VISIBLE);
            orderFundFeesTextView.setVisibility(View.VISIBLE);
            orderFundFeesTextView.setText(getString(R.string.fund_discount, model.getUser_fund_fees()));
        }
        // Only a page opened with an "info_id" extra starts the system-message update.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("info_id"))) {
            upDataSystemNews();
        }
    }

    /**
     * All four buttons share this activity as their listener and are told apart by view id in
     * onClick.
     */
    @Override
    public void initListeners() {
        //取消订单
        cancelTextView.setOnClickListener(this);
        //去支付
        payTextView.setOnClickListener(this);
        //申请退款
        applyTextView.setOnClickListener(this);
        //删除订单
        delTextView.setOnClickListener(this);
    }


    /**
     * 获取课堂订单详情
     */
    private void getTeacherSignUpOrderInfo() {

        // Read on the UI thread and captured as final, so the worker thread can use it.
        final String orderId = getIntent().getStringExtra("order_id");

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The network call runs off the UI thread. model is assigned here on the worker
                // thread and is first read on the UI thread after the message below is handled.
                String json = TeacherDataManger.getTeacherSignUpOrderInfo(orderId);
                model = HHModelUtils.getModel(TeacherOnlineApplyOrderInfoModel.class, json);
                // processHandlerMsg maps this code: -1 to FAILED, 100 to SUCCESS, any other value
                // to NODATA.
                int code = JsonParse.getResponceCode(json);
                Message msg = getNewHandlerMessage();
                msg.what = GET_ORDER_INFO;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();

    }

    /**
     * 根据条件设置订单按钮和订单状态
     */
    private void setOrderState() {
        // The "type" extra gates every button: only when it equals "1" can any button become
        // visible; otherwise each branch calls setButtonGone.
        String type = getIntent().getStringExtra("type");
        String string = "";

        // refund_state "1" shows the order_state label and buttons; "4" shows the refund_state_4
        // label with only delete; any other value shows the refund_state_2_3 label with no
        // buttons.
        if ("1".equals(model.getRefund_state())) {
            // An order_state other than "1", "2" or "3" matches no case, so the state text stays
            // empty and the buttons keep their visibility.
            switch (model.getOrder_state()) {
                //订单状态,1待付款2交易完成3已失效
                case "1"://1待付款
                    string = String.format(getString(R.string.sign_up_order_state), getString(R.string.order_state_1));
                    // A pending-payment order offers cancel and pay.
                    if ("1".equals(type)) {
                        cancelTextView.setVisibility(View.VISIBLE);
                        payTextView.setVisibility(View.VISIBLE);
                        applyTextView.setVisibility(View.GONE);
                        delTextView.setVisibility(View.GONE);
                    } else {
                        setButtonGone();
                    }
                    break;
                case "2"://2交易完成
                    string = String.format(getString(R.string.sign_up_order_state), getString(R.string.order_state_2));
                    // A completed order offers a refund request only when class_type is "0";
                    // otherwise it shows no buttons.
                    if ("1".equals(type)) {
                        cancelTextView.setVisibility(View.GONE);
                        payTextView.setVisibility(View.GONE);
                        if ("0".equals(model.getClass_type())) {
                            applyTextView.setVisibility(View.VISIBLE);
                        } else {
                            applyTextView.setVisibility(View.GONE);
                        }
                        delTextView.setVisibility(View.GONE);
                    } else {
                        setButtonGone();
                    }
                    break;
                case "3"://3已失效
                    string = String.format(getString(R.string.sign_up_order_state), getString(R.string.order_state_3));
                    // An expired order offers delete only.
                    if ("1".equals(type)) {
                        cancelTextView.setVisibility(View.GONE);
                        payTextView.setVisibility(View.GONE);
                        applyTextView.setVisibility(View.GONE);
                        delTextView.setVisibility(View.VISIBLE);
                    } else {
                        setButtonGone();
                    }
                    break;
            }
        } else if ("4".equals(model.getRefund_state())) {
            string = String.format(getString(R.string.sign_up_order_state), getString(R.string.refund_state_4));
            if ("1".equals(type)) {
                cancelTextView.setVisibility(View.GONE);
                payTextView.setVisibility(View.GONE);
                applyTextView.setVisibility(View.GONE);
                delTextView.setVisibility(View.VISIBLE);
            } else {
                setButtonGone();
            }
        } else {
            // Reached after a successful refund request, because processHandlerMsg sets
            // refund_state to "2".
            string = String.format(getString(R.string.sign_up_order_state), getString(R.string.refund_state_2_3));
            setButtonGone();
        }

        // Set once at the end, so each branch only has to pick the text.
        orderStateTextView.setText(string);
    }

    /**
     * 隐藏所有按钮
     */
    private void setButtonGone() {
        // Shared by every branch that must show no action at all.
        cancelTextView.setVisibility(View.GONE);
        payTextView.setVisibility(View.GONE);
        applyTextView.setVisibility(View.GONE);
        delTextView.setVisibility(View.GONE);
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // The id comes from the loaded model, so cancel is only possible after a successful load.
        final String orderId = model.getOrder_id();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = StudentDataManager.editOnlineApplyOrderInfo(orderId);
                String msg = JsonParse.getParamInfo(json, "msg");
                int code = JsonParse.getResponceCode(json);
                // Only code 100 counts as success and posts CANCEL_ORDER with the server's msg
                // text for the toast. Every other code is passed to
                // HandlerUtils.sendHandlerErrorMsg.
                if (code == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = CANCEL_ORDER;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();

    }

    /**
     * 申请退款
     */
    private void applyRefund(final String content) {
        // The user id and order id are read on the UI thread before the worker thread starts.
        // content is the text typed in the refund dialog.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        final String orderId = model.getOrder_id();

        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = StudentDataManager.addOnlineOrderApplyRefund(userId, orderId, content);
                String msg = JsonParse.getParamInfo(json, "msg");
                int code = JsonParse.getResponceCode(json);
                // Success posts APPLY_REFUND with the server's msg. Other codes go through
                // HandlerUtils.sendHandlerErrorMsg, the same as for cancel.
                if (code == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = APPLY_REFUND;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * 删除订单
     */
    private void delOrder() {
        // Delete uses the same success/error pattern as cancel and refund. On success,
        // processHandlerMsg closes the page.
        final String orderId = model.getOrder_id();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = StudentDataManager.delOnlineApplyOrderInfo(orderId);
                String msg = JsonParse.getParamInfo(json, "msg");
                int code = JsonParse.getResponceCode(json);
                if (code == 100) {
                    Message message = getHandler().obtainMessage();
                    message.what = DELETE_ORDER;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }

            }
        }).start();
    }

    /**
     * A result coming back from PayActivity under request code PAY.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK payment marks the order paid ("2") locally instead of fetching it again,
        // then redraws the state and buttons.
        if (resultCode == RESULT_OK && requestCode == PAY) {
            model.setOrder_state("2");
            setOrderState();
            // The same action string as the other changes, so any receiver of
            // "sign_up_order_change" can refresh its list.
            Intent intent = new Intent("sign_up_order_change");
            LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case shows a dialog or opens a page; the requests only start from the dialog's
        // confirm listener.
        switch (v.getId()) {
            case R.id.tv_sign_up_order_info_cancel:        //取消订单
                // The first listener confirms and calls cancelOrder; the second only closes the
                // dialog.
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_cancel_sign_up_order),
                        new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                cancelOrder();
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                dialog.dismiss();
                            }
                        }, true);

                break;
            case R.id.tv_sign_up_order_info_pay:        //去支付
                // PayActivity gets the order number, the actual amount and pay_mark 4. The outcome
                // comes back in onActivityResult under request code PAY.
                Intent intent = new Intent(getPageContext(), PayActivity.class);
                intent.putExtra("order_sn", model.getOrder_sn());
                intent.putExtra("money", model.getActual_amount());
                intent.putExtra("pay_mark", 4);
                startActivityForResult(intent, PAY);
                break;
            case R.id.tv_sign_up_order_info_apply:        //申请退款

                // The confirm listener receives two strings; only the one named first is sent to
                // applyRefund as the refund content.
                DialogUtils.showPwdInputDialog(getPageContext(), "1", new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, new OnStringContentListener() {//点击了确定
                    @Override
                    public void getStringContent(Dialog dialog, String second, String first) {
                        dialog.dismiss();
                        applyRefund(first);
                    }
                });

                break;
            // Same confirm/dismiss pattern as cancel, calling delOrder on confirm.
            case R.id.tv_sign_up_order_info_del:        //删除订单
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_del_sign_up_order),
                        new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                delOrder();
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                dialog.dismiss();
                            }
                        }, true);
                break;
        }
    }

    /**
     * Runs on the UI thread for every posted message and first closes any progress dialog.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_ORDER_INFO:
                // Only 100 gives SUCCESS; -1 gives FAILED, and any other code shows the empty
                // state.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case CANCEL_ORDER:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // Sets order_state to "3" locally. setOrderState then shows order_state_3, and for
                // type "1" only the delete button.
                model.setOrder_state("3");
                setOrderState();
                Intent intent = new Intent("sign_up_order_change");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                break;
            case APPLY_REFUND:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // refund_state "2" sends setOrderState to its last branch, which shows the refund
                // label and hides every button.
                model.setRefund_state("2");
                setOrderState();
                intent = new Intent("sign_up_order_change");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                break;
            case DELETE_ORDER:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                intent = new Intent("sign_up_order_change");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                // The page closes after a delete, since the order no longer exists to show.
                finish();
                break;
            // A message with what 100 shows the text in obj, unless arg1 is -1, which shows the
            // network-error string instead.
            case 100:
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }

    /**
     * Fire-and-forget: the result of updateSystemState is not used. The user id and the "info_id"
     * extra are read inside the worker thread.
     */
    private void upDataSystemNews() {
        new Thread() {

            @Override
            public void run() {
                super.run();
                UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("info_id"));
            }
        }.start();
    }
}
