/*
 * Lets the user top up the account balance. It checks the amount and the chosen channel, fetches
 * payment data from the server on a worker thread, and then starts the Alipay or WeChat payment
 * from the handler on the main thread. The worker passes only the response code through the
 * message; the parsed data travels in the fields payType, alipyInfo, wxRechargeModel and typeText.
 * A WeChat outcome arrives as a local broadcast to PayReceiver, and an Alipay outcome arrives as
 * handler message 10000. On success either path sets RESULT_OK and finishes, which the wallet page
 * uses to reload the balance.
 */
package com.lanletia.duida.account.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.account.AccountDataManager;
import com.lanletia.duida.account.model.WxRechargeModel;
import com.lanletia.duida.account.utils.AlipayTools;
import com.lanletia.duida.account.utils.WXPayTools;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 充值
 *
 */
public class AccountRechargeActivity extends HHBaseActivity{

    /**
     * Handler what-code for the server reply to the recharge request; it must differ from 10000,
     * which processHandlerMsg treats as the Alipay result.
     */
    private static final int RECHARGE = 0;

    private EditText moneyEditText;
    private RadioGroup radioGroup;
    private RadioButton wechatRadioButton;
    private RadioButton alipayRadioButton;
    private TextView sureTextView;

    private LocalBroadcastManager localBroadcastManager;
    private PayReceiver receiver;
    private String typeText; //支付过程的提示信息
    /**
     * Set on the main thread before the worker starts, then read by both the worker and
     * processHandlerMsg, so it must not change between the two.
     */
    private String payType = ""; //支付类型
    private String alipyInfo; //支付宝充值数据
    private WxRechargeModel wxRechargeModel;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.account_activity_recharge, null);
        moneyEditText = getViewByID(view, R.id.et_recharge_money);
        radioGroup = getViewByID(view, R.id.rg_recharge);
        wechatRadioButton = getViewByID(view, R.id.rb_recharge_wechat_pay);
        alipayRadioButton = getViewByID(view, R.id.rb_recharge_alipay_pay);
        sureTextView = getViewByID(view, R.id.tv_recharge_sure);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.account_recharge);
        CommonUtils.decimalNumber(moneyEditText, 2, 10);

        // The receiver is registered only for these three pay-state actions and is unregistered in
        // onDestroy, so no broadcast reaches it once the page is gone.
        localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        receiver = new PayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("meet_pay_state_success");
        intentFilter.addAction("meet_pay_state_cancel");
        intentFilter.addAction("meet_pay_state_failed");
        localBroadcastManager.registerReceiver(receiver, intentFilter);

    }

    @Override
    public void initListeners() {
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the unregister call in case initValues never ran and the receiver was not
        // created.
        if(receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    private class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes any progress dialog still showing, because the payment flow ends here
            // whatever the outcome.
            HHTipUtils.getInstance().dismissProgressDialog();
            HHLog.i("xiao","onReceive=="+intent.getAction());
            if ("meet_pay_state_success".equals(intent.getAction())) {
                AccountRechargeActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }else if("meet_pay_state_cancel".equals(intent.getAction())){
                HHTipUtils.getInstance().showToast(context, R.string.wx_pay_cancel);
            }else{
                HHTipUtils.getInstance().showToast(context, R.string.wx_pay_fa);
            }
        }
    }


    /**
     * 充值
     * */
    private void recharge() {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        final String rechargeAmount = moneyEditText.getText().toString().trim();
        // Rejects blank input before parsing, so an empty field shows the hint instead of the
        // zero-amount message.
        if(TextUtils.isEmpty(rechargeAmount)){
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.recharge_hint);
            return;
        }
        // Falls back to 0, so text that yields no positive number is rejected; for example "0.00"
        // parses to 0 and shows recharge_is_zero.
        float amount = TurnsUtils.getFloat(rechargeAmount,0f);
        if(amount <= 0f){
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.recharge_is_zero);
            return;
        }
        //确定支付方式：1 支付宝，2 微信
        if(alipayRadioButton.isChecked()){
            payType = "1";
        }else{
            payType = "2";
        }
        // Confirms the matching app is installed before any network call, so no order is created
        // that could not be paid.
        if("1".equals(payType)){
            if(!CommonUtils.checkAliPayInstalled(getPageContext())){
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.xian_an_zhuang);
                return;
            }
        }else if("2".equals(payType)){
            if(!CommonUtils.checkWeChatInstalled(getPageContext())){
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.xian_an_zhuang_wechat);
                return;
            }
        }
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the user id and amount are captured as final locals
                // first.
                String json = AccountDataManager.rechargeAccount(userId,rechargeAmount,payType);
                int code = JsonParse.getResponceCode(json);
                // A code of -1 is treated as a network failure, so the server message is read only
                // when a reply arrived.
                if(code != -1){
                    typeText = JsonParse.getParamInfo(json, "msg");
                }
                // Only code 100 parses the payment data, and only for the selected channel.
                if(code == 100){
                    if("1".equals(payType))
                        alipyInfo = JsonParse.getResult(json, "result", "alipay_result");  //取到支付宝支付数据
                    else if("2".equals(payType)){  //微信支付解析
                        wxRechargeModel = HHModelUtils.getModel("code", "result", WxRechargeModel.class, json, true);
                    }
                }

                Message handlerMsg = getHandler().obtainMessage();
                handlerMsg.what = RECHARGE;
                handlerMsg.arg1 = code;
                sendHandlerMessage(handlerMsg);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismisses the waiting dialog first, so it closes for every message, including the Alipay
        // result.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case RECHARGE:  //充值
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    case 100:
                        switch (payType){
                            case "1":
                                AlipayTools.pay(this,getHandler(),alipyInfo);
                                break;
                            case "2":
                                // A success reply whose WeChat data could not be parsed into a
                                // model is reported as a payment failure.
                                if(wxRechargeModel != null){
                                    WXPayTools.getInstance(getPageContext()).pay(getPageContext(),wxRechargeModel);
                                }else{
                                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.wx_pay_fa);
                                }
                                break;
                        }
                        break;
                    default:
                        // Shows the server's own msg text for any code other than -1 and 100.
                        HHTipUtils.getInstance().showToast(getPageContext(), typeText);
                        break;
                }
                break;
            case 10000: //支付宝支付结果
                // msg.obj is read as the Alipay result string; any outcome other than success
                // leaves the page open with no message.
                if(AlipayTools.isSuccess((String) msg.obj)){
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }

}
