/*
 * Lets the user withdraw funds: it loads the withdrawable balance, the minimum amount and a
 * default payout account on a worker thread, shows them, and submits a withdrawal request with the
 * six-digit password collected by the parent keypad. Worker threads report back only through
 * handler messages, which processHandlerMsg dispatches by their what code. Tapping submit with no
 * stored password hides the soft keyboard and, 300 ms later, validates input and opens the keypad.
 * Once onPswInPutComplete stores the password, the next submit validates again and sends the
 * request. freeMoney, accountId and psw are the state these steps share.
 */
package com.lanletia.duida.account.ui;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.account.AccountDataManager;
import com.lanletia.duida.account.model.AccountManagerListModel;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.model.user.UserWithdrawableModel;
import com.lanletia.duida.ui.user.UserSetPayPwdActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;

public class AccountWithDrawActivity extends PutInPswActivity {

    /**
     * The what codes 0, 1 and 20 are matched as literals in processHandlerMsg, so changing a
     * constant here needs the matching case changed too.
     */
    private static final int WITHDRAW = 0;//提现
    private static final int GET_WITH_DRAW_FREE = 1;//获取最大提现金额
    private static final int REQUEST_CODE_CHOOSE_ACCOUNT = 10;//选择帐户
    private static final int HIDE_SYSTEM_KEY_BOARD_SUCCESS = 20;//隐藏系统键盘完毕
    private EditText moneyEditText;
    private TextView choseAccountTextView;
    private TextView pwdTextView;
    private TextView submitTextView;
    private TextView maxMoneyTextView;
    private TextView hintTextView;
    /**
     * Maximum withdrawable amount as text from the server. It caps the amount field and is shown
     * in maxMoneyTextView, and it stays empty until the load succeeds.
     */
    private String freeMoney = "";
    private ImageView accountTypeImageView;
    private TextView accountTypeTextView;
    private TextView accountNumTextView;

    /**
     * Id of the payout account sent with the request; empty means none is chosen, which
     * checkWithdrawInput rejects.
     */
    private String accountId = "";

    private AccountManagerListModel accountModel;
    /**
     * Password stored after the keypad completes; while it is empty, tapping submit opens the
     * keypad instead of submitting.
     */
    private String psw = "";
    private UserWithdrawableModel userWithdrawableModel;
    private String isBind;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.account_promote);
        initTopView();
        return false;
    }

    @Override
    public void onPageLoad() {
        // Starts the background load; the page's load state is set only when its
        // GET_WITH_DRAW_FREE message arrives.
        getWithDrawMaxMoney();
    }

    @Override
    public View initView() {
        View contentView = View.inflate(getPageContext(), R.layout.account_activity_withdraw, null);
        moneyEditText = getViewByID(contentView, R.id.et_with_draw_money);
        maxMoneyTextView = getViewByID(contentView, R.id.tv_with_draw_max_money);
        choseAccountTextView = getViewByID(contentView, R.id.tv_with_draw_chose_account);
        accountTypeImageView = getViewByID(contentView, R.id.iv_withdraw_type);
        accountTypeTextView = getViewByID(contentView, R.id.tv_with_draw_account_type);
        accountNumTextView = getViewByID(contentView, R.id.tv_with_draw_account_num);
        pwdTextView = getViewByID(contentView, R.id.tv_with_draw_pwd);
        hintTextView = getViewByID(contentView, R.id.tv_with_draw_hint_1);
        submitTextView = getViewByID(contentView, R.id.tv_with_draw_sure);
        return contentView;
    }


    @Override
    public void initValues() {
        CommonUtils.decimalNumber(moneyEditText, 2, 7);
        // Reads accountModel and userWithdrawableModel, which getWithDrawMaxMoney fills, so it
        // expects that load to have succeeded. With no default account the type and number rows
        // are hidden and accountId stays empty until the user picks one.
        if (accountModel == null || TextUtils.isEmpty(accountModel.getUser_account())) {//无帐户
            accountTypeTextView.setVisibility(View.GONE);
            accountNumTextView.setVisibility(View.GONE);
        } else {
            accountTypeTextView.setVisibility(View.VISIBLE);
            accountNumTextView.setVisibility(View.VISIBLE);
            accountId = accountModel.getUser_account_id();
            // Codes "1", "2" and "3" select the icon and label; any other code leaves the old icon
            // and text while the rows stay visible.
            switch (accountModel.getAccount_type()) {
                case "1":
                    accountTypeImageView.setImageResource(R.drawable.account_alipay);
                    accountTypeTextView.setText(R.string.account_alipay);
                    accountNumTextView.setText(getString(R.string.with_draw_account_num) + accountModel.getUser_account());
                    break;
                case "2":
                    accountTypeImageView.setImageResource(R.drawable.account_wechat);
                    accountTypeTextView.setText(R.string.account_wechat);
                    accountNumTextView.setText(getString(R.string.with_draw_account_num) + accountModel.getUser_account());
                    break;
                case "3":
                    accountTypeImageView.setImageResource(R.drawable.account_bank);
                    accountTypeTextView.setText(R.string.account_bank_card);
                    accountNumTextView.setText(getString(R.string.with_draw_account_num) + accountModel.getUser_account());
                    break;
            }

        }
        // The hint embeds the server's minimum withdrawal amount, the same value
        // checkWithdrawInput enforces.
        hintTextView.setText(getString(R.string.with_draw_hint1,userWithdrawableModel.getMin_withdrawals_amount()));
    }

    @Override
    public void initListeners() {
        choseAccountTextView.setOnClickListener(this);
        pwdTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        moneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                HHLog.i("dev_a", "freeMoney==" + freeMoney);
                HHLog.i("dev_a", "s==" + TurnsUtils.getFloat(s.toString().trim(), 0) + "===count==" + TurnsUtils.getFloat(freeMoney, 0));
                // Caps typed input at freeMoney. With freeMoney "50.00", typing 60 replaces the
                // text with "50.00" and puts the cursor at index 5, its end. The replacement fires
                // this watcher again, but 50 is not above 50, so it stops there.
                if (TurnsUtils.getFloat(s.toString().trim(), 0) > TurnsUtils.getFloat(freeMoney, 0)) {
                    moneyEditText.setText(freeMoney);
                    moneyEditText.setSelection(freeMoney.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The parent handles the keypad ids first and ignores the ids below, so the page and the
        // keypad share one listener.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.hh_ll_top_more:
                startActivity(new Intent(getPageContext(), AccountWithDrawListActivity.class));
                break;
            case R.id.tv_with_draw_chose_account:
                Intent intent = new Intent(getPageContext(), AccountManagerListActivity.class);
                intent.putExtra("is_choose_account", true);
                // The picked account comes back in onActivityResult under
                // REQUEST_CODE_CHOOSE_ACCOUNT.
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_ACCOUNT);return;
            case R.id.tv_with_draw_pwd://输入密码
                hideSystemKeyBoard();
                return;
            case R.id.tv_with_draw_sure:
                // With no stored password, submit takes the same path as the password row: hide
                // the keyboard, then validate and open the keypad. With a stored password it
                // validates and submits at once.
                if (TextUtils.isEmpty(psw)) {
                    hideSystemKeyBoard();
                    return;
                }
                if (checkWithdrawInput()) {
                    submitWithdraw(psw);
                }
                break;
        }
    }

    /**
     * 初始化顶部导航栏
     */
    private void initTopView() {
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        TextView textView = manager.getMoreTextView();
        textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        textView.setText(R.string.with_draw_list);
        // The top bar's more area opens the withdrawal history; onClick matches it by
        // hh_ll_top_more.
        manager.getMoreLayout().setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data changes the selection; a cancel keeps the old account
        // and accountId.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_ACCOUNT://选择帐户
                    if (data != null) {
                        accountTypeTextView.setVisibility(View.VISIBLE);
                        accountNumTextView.setVisibility(View.VISIBLE);
                        // Replaces the default account; accountId now comes from the picked model,
                        // and that is the id submitWithdraw sends.
                        accountModel = (AccountManagerListModel) data.getSerializableExtra("model");
                        accountId = accountModel.getUser_account_id();
                        switch (accountModel.getAccount_type()) {
                            case "1":
                                accountTypeImageView.setImageResource(R.drawable.account_alipay);
                                accountTypeTextView.setText(R.string.account_alipay);
                                accountNumTextView.setText(getString(R.string.with_draw_account_num) + accountModel.getUser_account());
                                break;
                            case "2":
                                accountTypeImageView.setImageResource(R.drawable.account_wechat);
                                accountTypeTextView.setText(R.string.account_wechat);
                                accountNumTextView.setText(getString(R.string.with_draw_account_num) + accountModel.getUser_account());
                                break;
                            case "3":
                                accountTypeImageView.setImageResource(R.drawable.account_bank);
                                accountTypeTextView.setText(R.string.account_bank_card);
                                accountNumTextView.setText(getString(R.string.with_draw_account_num) + accountModel.getUser_account());
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 获取最大提现金额
     */
    private void getWithDrawMaxMoney() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String stringJson = AccountDataManager.getAccountFree(UserInfoUtils.getUserInfo(getPageContext(), "user_id"));
                // arg1 carries the response code, and obj carries the server message unless the
                // code is -1. On 100 the shared fields are set before the message is posted.
                int code = JsonParse.getResponceCode(stringJson);
                Message message = new Message();
                message.what = GET_WITH_DRAW_FREE;
                message.arg1 = code;
                if (code != -1) {
                    message.obj = HandlerUtils.getHandlerMsg(stringJson);
                }
                switch (code) {
                    case 100:
                        freeMoney = JsonParse.getResult(stringJson, "result", "user_fees");
                        userWithdrawableModel = HHModelUtils.getModel("code", "result",
                                UserWithdrawableModel.class, stringJson, true);
                        // freeMoney ends up as user_fees of the parsed model, replacing the value
                        // read two lines above.
                        freeMoney =  userWithdrawableModel.getUser_fees();
                        accountModel = userWithdrawableModel.getAccount_info();
                        break;
                }
                sendHandlerMessage(message);
            }
        }).start();
    }

    /**
     * 提交提现
     */
    private void submitWithdraw(final String pwd) {
        // Holds the user id from UserInfoUtils.getUserID; the chosen payout account is accountId.
        final String account_id = UserInfoUtils.getUserID(getPageContext());
        // The amount is read on the main thread before the worker starts, so later edits do not
        // change this request.
        final String count = moneyEditText.getText().toString().trim();

        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.add_withdraw_ing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the password last stored by onPswInPutComplete.
                String responce = AccountDataManager.addWithDrawApply(count, pwd, accountId, account_id);

                int code = JsonParse.getResponceCode(responce);
                String msg = HandlerUtils.getHandlerMsg(responce);
                // Only code 100 posts WITHDRAW; any other code goes to
                // HandlerUtils.sendHandlerErrorMsg with the code and message.
                if (code == 100) {
                    Message message = getNewHandlerMessage();
                    message.what = WITHDRAW;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();

    }

    /**
     * 隐藏系统键盘
     */
    private void hideSystemKeyBoard() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HHSystemUtils.hideSystemKeyBoard(getPageContext(), moneyEditText);
                Message message = getNewHandlerMessage();
                message.what = HIDE_SYSTEM_KEY_BOARD_SUCCESS;
                // Posts HIDE_SYSTEM_KEY_BOARD_SUCCESS 300 ms later; its case then validates input
                // and opens the keypad.
                getHandler().sendMessageDelayed(message, 300);
            }
        }).start();
    }

    private void setDate() {
        maxMoneyTextView.setText(freeMoney);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message, including the load and keyboard ones, dismisses the progress dialog that
        // submitWithdraw shows.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            // Literal 1 is GET_WITH_DRAW_FREE: code 100 marks the page loaded and shows freeMoney,
            // while -1 and any other code mark it failed.
            case 1:
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        setDate();
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            // A what of 100 shows the message in obj, or the network-error string when arg1 is -1.
            case 100:
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);

                }
                break;
            case 0://提交提现成功
                Log.i("dev_b","提现成功 RESULT_OK=="+RESULT_OK);
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // RESULT_OK tells the caller the withdrawal went through before this page closes.
                setResult(RESULT_OK);
                finish();
                break;
            case 20://隐藏系统键盘
                // The keypad opens only when input passes; a failed check shows its toast and no
                // keypad.
                if (checkWithdrawInput()) {
                    putInPsw();
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty amount, zero amount,
     * amount below the server minimum, then no account. Example: with minimum "10", input "5"
     * fails the third check, and "0.00" parses to 0 and fails the second.
     */
    private boolean checkWithdrawInput() {
        String strMoney = moneyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(strMoney)) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.please) + getString(R.string.input_with_draw_money));
            return false;
        }
        if (0.0 == TurnsUtils.getDouble(strMoney, 0)) {//对输入提现金额的校验
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.withdraw_count_not_0));
            return false;
        }
        if (TurnsUtils.getDouble(strMoney, 0) <TurnsUtils.getDouble(userWithdrawableModel.getMin_withdrawals_amount(),0)){
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.add_withdraw_less_min);
            return false;
        }
        if (TextUtils.isEmpty(accountId)) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.with_draw_chose_account_type));
            return false;
        }
        return true;
    }

    @Override
    protected void onPswInPutComplete(String psw, PopupWindow window) {//输入密码完毕后，密码保存
        // Closes the keypad and masks the label. The withdrawal is not sent here; the user must
        // tap submit again.
        window.dismiss();
        pwdTextView.setText(getString(R.string.with_draw_pwd) + "******");
        this.psw = psw;
    }

    @Override
    protected void forgetPSw() {
        Intent intent = new Intent(getPageContext(), UserSetPayPwdActivity.class);
        // isEdit is false only when isBind is "0"; any other value, null included, passes true.
        if ("0".equals(isBind)){
            intent.putExtra("isEdit", false);
        }else {
            intent.putExtra("isEdit", true);
        }
        startActivity(intent);
    }
}
