/*
 * Shows the wallet balance and acts as the hub for recharge, withdrawal, account management, fund
 * flow and withdrawal history. onPageLoad triggers getAccountFree, which fetches the balance and
 * the pay-password flag on a worker thread, stores them in fields and posts GET_ACCOUNT_FREE.
 * processHandlerMsg then sets the load state and shows the balance. The withdraw button uses the
 * stored flag to choose between setting a pay password and the withdraw page. A RESULT_OK return
 * from recharge, withdraw or password setup reloads the data.
 */
package com.lanletia.duida.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.account.AccountDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.ui.user.UserSetPayPwdActivity;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 我的钱包
 *
 */
public class AccountWalletMainActivity extends HHBaseDataActivity implements View.OnClickListener {

    /**
     * Handler what-code for the wallet-data reply; processHandlerMsg ignores every other code.
     */
    private static final int GET_ACCOUNT_FREE = 0;//钱包
    /**
     * The request codes let onActivityResult tell which child page returned; all of the listed
     * codes trigger the same reload.
     */
    private static final int REQUEST_CODE_RECHARGE = 10;//充值的请求码
    private static final int REQUEST_CODE_WITH_DRAW = 11;//提现的请求码
    private static final int REQUEST_CODE_SET_PAY_PWD = 12;//设置支付密码的请求码
    private static final int START_TO_VIP = 13;//vip页面

    /**
     * Both fields are written on the worker thread, and only when the code is 100. Until the first
     * successful load isBind is empty, which is not "0", so a withdraw click opens the withdraw
     * page directly.
     */
    private String money = "";
    private String isBind = "";

    private ImageView backImageView;
    private TextView moneyTextView;
    private TextView rechargeTextView;
    private TextView promoteTextView;
    private TextView copitalFlowTextView;
    private TextView accountEditTextView;
    private TextView withdrawHistoryTextView;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.account_my_wallet);
        return false;
    }

    @Override
    public void onPageLoad() {
        getAccountFree();
    }


    /**
     * 初始化view的方法
     *
     * @return 返回该Activity的view对象
     */
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.account_activity_my_wallet, null);
        backImageView = getViewByID(view, R.id.img_account_my_wallet_back);
        moneyTextView = getViewByID(view, R.id.tv_account_my_wallet_money);
        rechargeTextView = getViewByID(view, R.id.tv_account_my_wallet_recharge);
        promoteTextView = getViewByID(view, R.id.tv_account_my_wallet_promote);
        copitalFlowTextView = getViewByID(view, R.id.tv_account_my_wallet_capital_flow);
        accountEditTextView = getViewByID(view, R.id.tv_account_my_wallet_account_edit);
        withdrawHistoryTextView = getViewByID(view, R.id.tv_account_my_wallet_withdraw_history);
        return view;
    }

    /**
     * 移除默认的标题栏
     */
    @Override
    public void initValues() {
        // The layout supplies its own back image, which onClick handles by finishing the activity.
        getBaseTopLayout().removeAllViews();
    }

    /**
     * 初始化点击事件的方法
     */
    @Override
    public void initListeners() {
        backImageView.setOnClickListener(this);
        rechargeTextView.setOnClickListener(this);
        promoteTextView.setOnClickListener(this);
        copitalFlowTextView.setOnClickListener(this);
        accountEditTextView.setOnClickListener(this);
        withdrawHistoryTextView.setOnClickListener(this);
    }

    /**
     * 当view被点击时，该方法会被回调
     *
     * @param v 被点击的view对象
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_account_my_wallet_back://点击返回
                finish();
                break;
            case R.id.tv_account_my_wallet_account_edit://账户管理
                //跳转到账户列表页面
                startActivity(new Intent(getPageContext(), AccountManagerListActivity.class));
                break;
            case R.id.tv_account_my_wallet_capital_flow://资金流水
                startActivity(new Intent(getPageContext(), AccountDetailListActivity.class));
                break;
            case R.id.tv_account_my_wallet_promote://提现
                //判断是否已设置交易密码
                if ("0".equals(isBind)) {//跳转到设置提现密码页面
                    Intent intent = new Intent(getPageContext(), UserSetPayPwdActivity.class);
                    // Opens the password page in create mode rather than edit mode.
                    intent.putExtra("isEdit", false);
                    startActivityForResult(intent, REQUEST_CODE_SET_PAY_PWD);
                } else {//跳转到提现页面
                    startActivityForResult(new Intent(getPageContext(), AccountWithDrawActivity.class), REQUEST_CODE_WITH_DRAW);
                }
                break;
            case R.id.tv_account_my_wallet_recharge://充值
                startActivityForResult(new Intent(getPageContext(), AccountRechargeActivity.class), REQUEST_CODE_RECHARGE);
                break;
            case R.id.tv_account_my_wallet_withdraw_history://提现历史
                startActivity(new Intent(getPageContext(), AccountWithDrawListActivity.class));
                break;
        }
    }

    /**
     * Activity回调的方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("cyb", "requestCode==" + requestCode + "resultCode==" + resultCode + "RESULT_OK==" + Activity.RESULT_OK);
        // Cancelled or failed child pages do not reload the data.
        if (Activity.RESULT_OK == resultCode) {//如果操作成功
            switch (requestCode) {//如果是充值.提现,设置密码
                case REQUEST_CODE_RECHARGE:
                case REQUEST_CODE_WITH_DRAW:
                case REQUEST_CODE_SET_PAY_PWD:
                // This code is accepted here as a reason to reload, but no call on this page
                // starts an activity with it.
                case START_TO_VIP://升级VIP回来之后也需要重新获取数据
                    //重新获取钱包中的数据
                    getAccountFree();
                    break;
            }
        }
    }

    /**
     * 获取钱包中的数据
     */
    private void getAccountFree() {
        new Thread(() -> {
            // The user id is read inside the worker, so each reload uses the id stored at that
            // moment.
            String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
            String josn = AccountDataManager.getAccountFree(userId);
            int code = JsonParse.getResponceCode(josn);
            Message handlerMsg = new Message();
            handlerMsg.what = GET_ACCOUNT_FREE;
            handlerMsg.arg1 = code;
            // On any code other than 100, money and isBind keep their previous values.
            if (code == 100) {
                money = JsonParse.getResult(josn, "result", "user_fees");
                isBind = JsonParse.getResult(josn, "result", "is_set_pay_pwd");
                // Saves the flag so other pages can read whether a pay password is set without a
                // new request.
                UserInfoUtils.saveUserInfo(getPageContext(), "is_set_pay_pwd", isBind);
            }
            sendHandlerMessage(handlerMsg);
        }).start();
    }

    /**
     * 当钱包数据获取到之后，该方法会被回调. 数据的显示
     */
    private void setDate() {
        //设置数据的显示
        moneyTextView.setText(money);
    }

    /**
     * 当有信息放入到handler中之后，该方法会被回调
     *
     * @param msg 放入到handler中的消息对象
     */
    @Override
    public void processHandlerMsg(Message msg) {
        if (msg.what == GET_ACCOUNT_FREE) {
            switch (msg.arg1) {
                // A network failure (-1) and any unexpected code both end in FAILED; only 100
                // shows the balance.
                case -1:
                    changeLoadState(HHLoadState.FAILED);
                    break;
                case 100:
                    changeLoadState(HHLoadState.SUCCESS);
                    setDate();
                    break;
                default:
                    changeLoadState(HHLoadState.FAILED);
                    break;
            }
        }
    }

}
