/*
 * Shows one points-exchange goods order, fetched by the "order_id" intent extra, and lets the user
 * act on it according to its state. onPageLoad starts a worker thread that parses the response
 * into model and posts GET_ORDER_DETAIL, which processHandlerMsg turns into a load state. Button
 * labels, set by setOrderDelByTypeAndState from the order state, decide what onClick does. State
 * changes run on worker threads and post back message codes; processHandlerMsg then updates
 * model's state locally and redraws the buttons. isOperate records that something changed, so exit
 * can return the new state to the caller.
 */
package com.lanletia.duida.ui.shops;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.address.model.UserAddressListModel;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.ShopsDataManager;
import com.lanletia.duida.imp.OnStringContentListener;
import com.lanletia.duida.model.shops.ShopsGoodsOrderDetailModel;
import com.lanletia.duida.model.shops.ShopsOrderGoodsListModel;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

/**
 * 积分兑换订单详情
 **/
public class UserExchangeDetailActivity extends HHBaseDataActivity implements View.OnClickListener {

    /**
     * Codes used as Message.what values for worker-thread results; PAY and COMMENT also serve as
     * startActivityForResult request codes matched in onActivityResult.
     */
    private static final int GET_ORDER_DETAIL = 0;
    private static final int PAY = 1;
    private static final int CANCEL_ORDER = 2;
    private static final int CONFIRM_GET_GOODS = 3;
    private static final int COMMENT = 4;
    private static final int DELETE = 5;
    private static final int REFUND = 10;

    /**
     * Filled on the worker thread in getMyExchangeInfo and read by initValues and every click
     * handler; after a successful action its order state is changed locally instead of being
     * reloaded.
     */
    private ShopsGoodsOrderDetailModel model;


    private ImageView goodsImageView;
    private TextView orderSnTextView, orderStateTextView, timeTextView, goodsTextView, colorTextView, sizeTextView, integralTextView,
            countTextView, totalTextView, priceTextView, logisticsCompanyTextView, logisticsNunTextView, copyTextView,
            shopsNameTextView, shopsAddressTextView, naviTextView, consigneeTextView, telTextView, addressTextView,
            oneTextView, twoTextView, toPayTextView,memoTextView;

    private LinearLayout selfLinearLayout, logisticsCompanyLinearLayout, logisticsNumLinearLayout;

    private LinearLayout btnLinearLayout;

    /**
     * Starts at 0 and becomes 1 after a cancel, receipt confirmation or refund succeeds, or after
     * any launched screen returns RESULT_OK; exit only sets a result when it is 1.
     */
    private int isOperate = 0;


    /**
     * Routes the top bar's back text through onClick so it goes through exit, then clears the base
     * top layout.
     */
    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.order_detail);
        ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getBackTextView().setOnClickListener(this);
        getBaseTopLayout().removeAllViews();
        return false;
    }

    @Override
    public void onPageLoad() {
        // Loading starts with the network fetch; the views are filled only from the parsed model.
        getMyExchangeInfo();
    }

    @Override
    public View initView() {
        // Reuses the goods order detail layout; every view lookup below must match an id in it.
        View view = View.inflate(getPageContext(), R.layout.activity_goods_order_detail, null);
        orderSnTextView = getViewByID(view, R.id.tv_goods_order_detail_order_sn);
        orderStateTextView = getViewByID(view, R.id.tv_goods_order_detail_order_state);
        timeTextView = getViewByID(view, R.id.tv_goods_order_detail_order_time);

        logisticsCompanyLinearLayout = getViewByID(view, R.id.ll_goods_order_detail_logistics_company);
        logisticsCompanyTextView = getViewByID(view, R.id.tv_goods_order_detail_logistics_company);
        logisticsNumLinearLayout = getViewByID(view, R.id.ll_goods_order_detail_logistics_num);
        logisticsNunTextView = getViewByID(view, R.id.tv_goods_order_detail_logistics_num);
        copyTextView = getViewByID(view, R.id.tv_goods_order_detail_copy);
        selfLinearLayout = getViewByID(view, R.id.ll_goods_order_detail_self);
        shopsNameTextView = getViewByID(view, R.id.tv_goods_order_detail_shops_name);
        shopsAddressTextView = getViewByID(view, R.id.tv_goods_order_detail_shops_address);
        naviTextView = getViewByID(view, R.id.tv_goods_order_detail_navi);

        consigneeTextView = getViewByID(view, R.id.tv_goods_order_detail_address_name);
        telTextView = getViewByID(view, R.id.tv_goods_order_detail_address_tel);
        addressTextView = getViewByID(view, R.id.tv_goods_order_detail_address);

        goodsImageView = getViewByID(view, R.id.iv_order_goods_list_img);
        goodsTextView = getViewByID(view, R.id.tv_order_goods_list_name);
        colorTextView = getViewByID(view, R.id.tv_order_goods_list_color);
        sizeTextView = getViewByID(view, R.id.tv_order_goods_list_size);
        integralTextView = getViewByID(view, R.id.tv_order_goods_list_integral);
        countTextView = getViewByID(view, R.id.tv_order_goods_list_count);

        totalTextView = getViewByID(view, R.id.tv_goods_order_detail_goods_count);
        priceTextView = getViewByID(view, R.id.tv_goods_order_detail_goods_price);

        btnLinearLayout = getViewByID(view, R.id.ll_goods_order_detail_btn);
        oneTextView = getViewByID(view, R.id.tv_goods_order_detail_btn_1);
        twoTextView = getViewByID(view, R.id.tv_goods_order_detail_btn_2);

        toPayTextView = getViewByID(view, R.id.tv_goods_order_detail_to_pay);

        memoTextView = getViewByID(view, R.id.tv_goods_order_detail_memo);
        return view;
    }

    @Override
    public void initValues() {
        // The state icon groups states: "1" to "4" get the waiting icon, "5" the completed icon,
        // and any other value, such as "6", "8", "9" or null, the cancel icon.
        orderSnTextView.setText(model.getOrder_no());
        orderStateTextView.setText(model.getOrder_state_name());
        if ("1".equals(model.getOrder_state())
                || "2".equals(model.getOrder_state())
                || "3".equals(model.getOrder_state())
                || "4".equals(model.getOrder_state()))
            orderStateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wait_pay, 0, 0, 0);
        else if ("5".equals(model.getOrder_state()))
            orderStateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.order_completed, 0, 0, 0);
        else {
            orderStateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.order_cancel, 0, 0, 0);
        }
        memoTextView.setText(model.getMemo());
        timeTextView.setText(model.getAdd_time());

        // A shop id above 0 means pickup at a shop, so the shop name and address show and
        // logistics rows hide; a missing or non-numeric id becomes 0 through the default and takes
        // the delivery branch.
        if (TurnsUtils.getInt(model.getShop_id(), 0) > 0) {
            selfLinearLayout.setVisibility(View.VISIBLE);
            logisticsCompanyLinearLayout.setVisibility(View.GONE);
            logisticsNumLinearLayout.setVisibility(View.GONE);
            shopsNameTextView.setText(model.getOrganization_name());
            shopsAddressTextView.setText(model.getAddress_detail());
        } else {
            selfLinearLayout.setVisibility(View.GONE);

            // Logistics company and number are shown only from state "3" onward (awaiting receipt,
            // awaiting comment, commented), when a shipment exists.
            if ("3".equals(model.getOrder_state()) || "4".equals(model.getOrder_state()) || "5".equals(model.getOrder_state())) {
                logisticsCompanyLinearLayout.setVisibility(View.VISIBLE);
                logisticsNumLinearLayout.setVisibility(View.VISIBLE);

                logisticsCompanyTextView.setText(model.getLogistics_company());
                logisticsNunTextView.setText(model.getLogistics_number());
            } else {
                logisticsCompanyLinearLayout.setVisibility(View.GONE);
                logisticsNumLinearLayout.setVisibility(View.GONE);
            }
        }

        if ("1".equals(model.getOrder_state())) {
            toPayTextView.setVisibility(View.VISIBLE);
        } else {
            toPayTextView.setVisibility(View.INVISIBLE);
        }

        // Expects the order to carry a user address object; its fields are shown even for
        // shop-pickup orders.
        UserAddressListModel addressListModel = model.getUser_address_info();
        consigneeTextView.setText(addressListModel.getConsignee());
        telTextView.setText(addressListModel.getTelphone());
        addressTextView.setText(getString(R.string.address) + "：" + addressListModel.getAddress_detail());


        // Only the first goods entry is shown, so the order goods list must hold at least one
        // item.
        ShopsOrderGoodsListModel goodsModel = model.getOrder_goods_list().get(0);
        GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.default_img, goodsModel.getGoods_photo(), goodsImageView);
        goodsTextView.setText(goodsModel.getGoods_name());
        // A specification line appears only when both its name and value are non-empty; otherwise
        // the text is cleared so no stray format text shows.
        if (!TextUtils.isEmpty(goodsModel.getFirst_specification_name()) && !TextUtils.isEmpty(goodsModel.getFirst_specification_value_name())) {
            colorTextView.setText(String.format(getPageContext().getString(R.string.goods_specification_1), goodsModel.getFirst_specification_name(), goodsModel.getFirst_specification_value_name()));
        } else {
            colorTextView.setText("");
        }

        if (!TextUtils.isEmpty(goodsModel.getSecond_specification_name()) && !TextUtils.isEmpty(goodsModel.getSecond_specification_value_name())) {
            sizeTextView.setText(String.format(getPageContext().getString(R.string.goods_specification_2), goodsModel.getSecond_specification_name(), goodsModel.getSecond_specification_value_name()));
        } else {
            sizeTextView.setText("");
        }

        // CommonUtils builds the displayed value from the goods points and price together.
        integralTextView.setText(CommonUtils.getGoodsValue(getPageContext(), goodsModel.getGoods_point(), goodsModel.getGoods_price()));
        // For example, a buy_num of 2 shows as "×2".
        countTextView.setText("×" + goodsModel.getBuy_num());
        totalTextView.setText(String.format(getString(R.string.goods_count), model.getGoods_count()));
        priceTextView.setText(model.getOrder_total_fees());
        // Runs last because it replaces the server's state name with a local string and sets the
        // action buttons.
        setOrderDelByTypeAndState();

    }


    @Override
    public void initListeners() {
        copyTextView.setOnClickListener(this);
        naviTextView.setOnClickListener(this);
        oneTextView.setOnClickListener(this);
        twoTextView.setOnClickListener(this);
        toPayTextView.setOnClickListener(this);
    }

    /**
     * Network and parsing run off the UI thread; the response code goes in arg1, and
     * processHandlerMsg maps -1 to FAILED, 100 to SUCCESS and anything else to NODATA.
     */
    private void getMyExchangeInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                String serviceResult = ShopsDataManager.getGoodsOrderDetail(intent.getStringExtra("order_id"));
                model = HHModelUtils.getModel("code", "result", ShopsGoodsOrderDetailModel.class, serviceResult, true);
                int code = JsonParse.getResponceCode(serviceResult);
                Message message = getNewHandlerMessage();
                message.what = GET_ORDER_DETAIL;
                message.arg1 = code;
                sendHandlerMessage(message);
            }
        }).start();
    }

    /**
     * First argument applies to the left button, second to the right.
     */
    private void setDelViewVisibility(int visibility1, int visibility2) {
        oneTextView.setVisibility(visibility1);
        twoTextView.setVisibility(visibility2);
    }

    private void setDelViewContent(String left, String right) {
        oneTextView.setText(left);
        twoTextView.setText(right);
    }

    /**
     * Maps the order state to a local label and button texts. onClick matches on those texts, so a
     * label set here also chooses the action. For example, state "4" shows "comment" on the left
     * and "apply refund" on the right. State "8" hides the whole button bar, and no case here
     * shows it again. A state with no case, such as "7", leaves the buttons as they were.
     */
    private void setOrderDelByTypeAndState() {
        // Only an unpaid order ("1") shows the pay link; INVISIBLE keeps its space in the layout.
        toPayTextView.setVisibility("1".equals(model.getOrder_state()) ? View.VISIBLE : View.INVISIBLE);
        switch (model.getOrder_state()) {
            case "1"://待付款
                orderStateTextView.setText(getString(R.string.goods_order_state_1));
                setDelViewVisibility(View.VISIBLE, View.VISIBLE);
                setDelViewContent(getString(R.string.cancel_pay), getString(R.string.pay));
                break;
            case "2"://待使用
                orderStateTextView.setText(getString(R.string.goods_order_state_2));
                setDelViewVisibility(View.VISIBLE, View.GONE);
                setDelViewContent(getString(R.string.apply_refund), "");
                break;
            case "3"://待收货
                orderStateTextView.setText(getString(R.string.goods_order_state_3));
                setDelViewVisibility(View.VISIBLE, View.GONE);
                setDelViewContent(getString(R.string.confirm_receive), "");
                break;
            case "4"://待评价
                orderStateTextView.setText(getString(R.string.goods_order_state_4));
                setDelViewVisibility(View.VISIBLE, View.VISIBLE);
                setDelViewContent(getString(R.string.comment), getString(R.string.apply_refund));
                break;
            case "5"://已评价
                orderStateTextView.setText(getString(R.string.goods_order_state_5));
                setDelViewVisibility(View.VISIBLE, View.GONE);
                setDelViewContent(getString(R.string.delete), "");
                break;
            case "6"://已取消
                orderStateTextView.setText(getString(R.string.goods_order_state_6));
                setDelViewVisibility(View.VISIBLE, View.GONE);
                setDelViewContent(getString(R.string.delete), "");
                break;
            case "8"://申请退款
                orderStateTextView.setText(getString(R.string.goods_order_refund_state_4));
                btnLinearLayout.setVisibility(View.GONE);
                break;
            case "9"://退款成功
                orderStateTextView.setText(getString(R.string.goods_order_refund_state_5));
                setDelViewVisibility(View.VISIBLE, View.GONE);
                setDelViewContent(getString(R.string.delete), "");
                break;
        }


    }


    @Override
    public void onClick(View view) {
        // Buttons are told apart by view id; the back text shares the exit path with the hardware
        // back key.
        switch (view.getId()) {
            case R.id.hh_tv_top_back://返回键
                exit();
                break;
            case R.id.tv_goods_order_detail_copy://复制
                copy();
                break;

            case R.id.tv_goods_order_detail_navi://导航
                HHLog.i("dev", "navi");
                // Opens a map choice using the order's coordinates and address detail.
                CommonUtils.showCanUseMapSoft(getPageContext(), model.getLat(), model.getLng(), model.getAddress_detail());
                break;

            // Both buttons are handled by their displayed text. Each check compares it with a
            // string resource, so changing a label in setOrderDelByTypeAndState changes the
            // action.
            case R.id.tv_goods_order_detail_btn_1:
            case R.id.tv_goods_order_detail_btn_2:
                String value = ((TextView) view).getText().toString().trim();

                // Payment opens PayActivity with the order number, total fee and pay_mark 2; a
                // RESULT_OK return under PAY moves the order to state "2" locally.
                if (value.equals(getString(R.string.pay))) {
                    Intent intent = new Intent(getPageContext(), PayActivity.class);
                    intent.putExtra("order_sn", model.getOrder_no());
                    intent.putExtra("money", model.getOrder_total_fees());
                    intent.putExtra("pay_mark", 2);
                    startActivityForResult(intent, PAY);
                }

                // Cancelling asks for confirmation first, then requests state "6", with
                // CANCEL_ORDER as the success message code.
                if (value.equals(getString(R.string.cancel_pay))) {
                    DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_cancel_order), new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            updateGoodsOrderState("6", CANCEL_ORDER);
                            dialog.dismiss();
                        }
                    }, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }, true);
                }

                // logNum is "1" only when the order is in state "2"; otherwise it is empty. The
                // dialog receives it, and its content listener hands back a logNum and a reason,
                // which go to refund.
                if (value.equals(getString(R.string.apply_refund))) {
                    String logNum = "";
                    if ("2".equals(model.getOrder_state()))
                        logNum = "1";

                    DialogUtils.showPwdInputDialog(getPageContext(), logNum, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }, new OnStringContentListener() {
                        @Override
                        public void getStringContent(Dialog dialog, String logNum, String reason) {
                            dialog.dismiss();
                            refund(logNum, reason);
                        }
                    });


                }

                // Confirming receipt has no confirmation dialog; it requests state "4" straight
                // away.
                if (value.equals(getString(R.string.confirm_receive))) {
                    updateGoodsOrderState("4", CONFIRM_GET_GOODS);
                }

                // The comment screen gets the order id and the first item's photo and name;
                // RESULT_OK under COMMENT moves the order to state "5".
                if (value.equals(getString(R.string.comment))) {
                    Intent intent = new Intent(getPageContext(), ShopsCommentAddActivity.class);
                    intent.putExtra("order_id", model.getOrder_id());
                    intent.putExtra("goods_img", model.getOrder_goods_list().get(0).getGoods_photo());
                    intent.putExtra("goods_name", model.getOrder_goods_list().get(0).getGoods_name());
                    startActivityForResult(intent, COMMENT);
                }

                // Deleting is confirmed, then requests state "7"; on success the DELETE message
                // closes this screen.
                if (value.equals(getString(R.string.delete))) {
                    DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_del_order), new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            updateGoodsOrderState("7", DELETE);
                            dialog.dismiss();
                        }
                    }, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }, true);
                }


                break;
            // The separate pay link starts the same payment flow as the pay button.
            case R.id.tv_goods_order_detail_to_pay:
                Intent intent = new Intent(getPageContext(), PayActivity.class);
                intent.putExtra("order_sn", model.getOrder_no());
                intent.putExtra("money", model.getOrder_total_fees());
                intent.putExtra("pay_mark", 2);
                startActivityForResult(intent, PAY);
                break;
        }
    }

    /**
     * Puts the logistics number on the system clipboard; the success toast shows only when the
     * clipboard service was obtained.
     */
    public void copy() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("text", model.getLogistics_number());
        if (null != cm) {
            cm.setPrimaryClip(mClipData);
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.copy_success);
        }
    }


    /**
     * The user id is read on the UI thread before the worker starts. A response code of 100 posts
     * delateType with the server message; any other code goes through HandlerUtils.
     * processHandlerMsg dismisses the progress dialog on every message, which ends the loading
     * shown here.
     */
    private void updateGoodsOrderState(String state, final int delateType) {
        final String userId = UserInfoUtils.getUserID(getPageContext());

        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ShopsDataManager.updateGoodsOrderState(userId, model.getOrder_id(), state);

                int code = JsonParse.getResponceCode(json);
                final String msg = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    Message message = getNewHandlerMessage();
                    message.what = delateType;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    //退款
    private void refund(final String logNum, final String content) {
        // The user and order ids are captured before the thread starts. No progress dialog is
        // opened here. Code 100 posts REFUND, which moves the order to state "8" and hides the
        // buttons.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        final String orderId = model.getOrder_id();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ShopsDataManager.applicationCustomerService(userId, orderId, logNum, content);
                int code = JsonParse.getResponceCode(json);
                final String msg = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    // Unlike the other senders, this message comes from the handler's
                    // obtainMessage.
                    Message message = getHandler().obtainMessage();
                    message.what = REFUND;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * Only RESULT_OK counts; it marks the screen as changed for any request code. The state is
     * updated locally for PAY and COMMENT only, with no new fetch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            isOperate = 1;

            switch (requestCode) {
                case PAY:
                    model.setOrder_state("2");
                    setOrderDelByTypeAndState();
                    break;
                case COMMENT:
                    model.setOrder_state("5");
                    setOrderDelByTypeAndState();
                    break;
            }


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exit so the caller learns of changes; returning true stops the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The caller gets a result only when something changed, carrying the current local order
     * state. For example, after a cancel the result holds "6".
     */
    private void exit() {
        if (1 == isOperate) {
            Intent intent = new Intent();
            intent.putExtra("isOperate", isOperate);
            intent.putExtra("order_state", model.getOrder_state());
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    /**
     * The progress dialog is dismissed on every message, including the first page load.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_ORDER_DETAIL:
                if (msg.arg1 == -1) {
                    changeLoadState(HHLoadState.FAILED);
                } else if (msg.arg1 == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                } else {
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            // For messages whose what is 100, an arg1 of -1 shows the generic network error toast;
            // otherwise the message text in obj is shown.
            case 100:
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
            // A successful cancel shows the server message, then sets state "6", which leaves only
            // the delete button.
            case CANCEL_ORDER://取消订单

                HHLog.i("dev", "CANCEL_ORDER==");
                isOperate = 1;
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                model.setOrder_state("6");
                setOrderDelByTypeAndState();

                break;
            // State "4" after receipt shows the comment and refund buttons.
            case CONFIRM_GET_GOODS:
                isOperate = 1;
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                model.setOrder_state("4");
                setOrderDelByTypeAndState();
                break;
            // Deleting closes the screen at once with a "delete" flag instead of going through
            // exit, so no order state is returned.
            case DELETE:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                setResult(RESULT_OK, new Intent().putExtra("delete", true));
                finish();
                break;
            // State "8" hides the button bar, so no further action is offered on this screen.
            case REFUND:
                isOperate = 1;
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                model.setOrder_state("8");
                setOrderDelByTypeAndState();
                break;
        }
    }
}
