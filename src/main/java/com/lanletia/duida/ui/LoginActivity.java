/*
 * Runs a login screen that signs a user in with a phone number plus either an SMS code or a
 * password, and can ask the server to send that code. Clicks check the inputs on the UI thread. A
 * background thread then calls LoginDataManager, reads the response code and posts a message to
 * the activity's handler. processHandlerMsg later saves the user and chooses the next screen. The
 * model field carries the parsed login result from the worker thread to the handler. A layout
 * listener scrolls the form up while the soft keyboard covers the login button.
 */
package com.lanletia.duida.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.city.ChooseCityActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.duida.db.DBManager;
import com.lanletia.duida.model.LoginAccountNoteModel;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.ShowTimerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * Description:登录页面
 */

public class LoginActivity extends HHBaseActivity implements View.OnClickListener {
    /**
     * Message what codes that processHandlerMsg switches on: LOGIN after a successful sign-in,
     * GET_CODE after the code request succeeds.
     */
    private static final int LOGIN = 0;
    private static final int GET_CODE = 1;
    // 登录类型（2：验证码登录；1：密码登录）
    private String loginType = "2";

    private int btnY = 0;

    private TextView loginTypeTextView,nowlLoginTypeTextView,getCodeTextView,loginTextView,forgetTextView,noAccountTextView;
    private EditText phoneEditText,codeEditText,pwdEditText;
    private LinearLayout parentLayout;
    private Drawable loginDefaultBg;
    /**
     * Written by the login worker thread before it posts LOGIN, then read in processHandlerMsg, so
     * the handler always sees the result of the login that sent the message.
     */
    private LoginModel model;
    /**
     * Passed to ShowTimerUtils as the countdown length for the get-code button once a code has
     * been sent.
     */
    private static final int latterTime = 120;

    @Override
    public View initView() {
        // Removes every child of the base top layout, so this page shows its own layout with
        // nothing above it.
        getBaseTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.activity_login, null);
        loginTypeTextView = (TextView) getViewByID(view, R.id.tv_login_type);
        nowlLoginTypeTextView = (TextView) getViewByID(view, R.id.tv_now_login_type);
        phoneEditText = (EditText) getViewByID(view, R.id.et_phone_login_phone);
        // This watcher reads loginTextView and loginDefaultBg, which are assigned a few lines
        // below. It works because it only fires when the phone text changes, and that happens
        // after initView returns.
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!phoneEditText.getText().toString().isEmpty()){
                    loginTextView.setBackground(getResources().getDrawable(R.drawable.shape_bg_login_btn_blue));
                }else{
                    loginTextView.setBackground(loginDefaultBg);
                }
            }
        });
        codeEditText = (EditText) getViewByID(view, R.id.et_phone_login_code);
        pwdEditText = (EditText) getViewByID(view, R.id.et_login_pwd);
        getCodeTextView = (TextView) getViewByID(view, R.id.tv_phone_login_get_code);
        loginTextView = (TextView) getViewByID(view, R.id.tv_login_sure);
        loginDefaultBg = loginTextView.getBackground();
        forgetTextView = (TextView) getViewByID(view, R.id.tv_login_forget_pwd);
        noAccountTextView = (TextView) getViewByID(view, R.id.tv_login_no_account);
        parentLayout = (LinearLayout) getViewByID(view, R.id.view_parent);
        int mWidth = HHScreenUtils.getScreenWidth(getPageContext());
        // The height is three fifths of the screen width; for example, a 1080 px wide screen gives
        // 648.
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(mWidth, mWidth * 3 / 5);
        return view;
    }

    @Override
    public void initValues() {
        // The login button is the view kept above the keyboard; parentLayout is the view that gets
        // scrolled.
        controlKeyboardLayout(parentLayout, loginTextView);
    }

    @Override
    public void initListeners() {
        loginTextView.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        noAccountTextView.setOnClickListener(this);
        loginTypeTextView.setOnClickListener(this);
        forgetTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_sure:
                // Both login modes share this phone check. Empty input and input shorter than 11
                // characters are rejected with a toast. Longer input passes, because only the
                // minimum length is tested.
                String phoneStr = phoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
                    return;
                }else if(phoneStr.length()<11){
                    HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
                    return;
                }
                // loginType is flipped by the tv_login_type case below. Any value other than "1"
                // goes to code login.
                if("1".equals(loginType)){
                    pwdLogin();
                }else{
                    phoneLogin();
                }
                break;
            case R.id.tv_login_forget_pwd:{
                startActivity(new Intent(getPageContext(),ForgetPwdActivity.class));
                break;
            }
            case R.id.tv_login_no_account:{  //注册
                startActivity(new Intent(getPageContext(),RegisterActivity.class));
                break;
            }
            case R.id.tv_phone_login_get_code: //获取验证码
                getPhoneCode();
                break;
            case R.id.tv_login_type: {  //切换登录类型
                // The label in nowlLoginTypeTextView decides the direction. If it shows quick
                // phone login, the form switches to password mode: the code field and its button
                // are hidden and the password field is shown. The other branch does the reverse.
                // The two labels swap, so one always names the current mode and the other names
                // the mode a click will switch to.
                if(nowlLoginTypeTextView.getText().toString().equals(getString(R.string.login_phone_quick))){
                    loginTypeTextView.setText(R.string.login_phone_quick);
                    nowlLoginTypeTextView.setText(R.string.login_pwd_login);
                    getCodeTextView.setVisibility(View.GONE);
                    codeEditText.setVisibility(View.GONE);
                    pwdEditText.setVisibility(View.VISIBLE);
                    loginType= "1";
                }else{
                    loginTypeTextView.setText(R.string.login_pwd_login);
                    nowlLoginTypeTextView.setText(R.string.login_phone_quick);
                    getCodeTextView.setVisibility(View.VISIBLE);
                    codeEditText.setVisibility(View.VISIBLE);
                    pwdEditText.setVisibility(View.GONE);
                    loginType= "2";
                }
                break;
            }
        }
    }

    private void phoneLogin() {
        String codeStr = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(codeStr)) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_code));
            return;
        }
        // The dialog stays up until processHandlerMsg dismisses it, whatever message type arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
        new Thread() {
            @Override
            public void run() {
                // The fields are read again on the worker thread rather than reusing codeStr, so
                // their values at the moment the thread runs are sent. Login type "2" sends an
                // empty password and the code.
                String json = LoginDataManager.userLogin("2", phoneEditText.getText().toString().trim(),
                        "", codeEditText.getText().toString().trim(),
                        UserInfoUtils.getToken(getPageContext()),true);
                int responceCode = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                // Only response code 100 counts as success. The model is parsed before the LOGIN
                // message is posted, because the handler reads it.
                if(100 == responceCode){
                    model = HHModelUtils.getModel("code", "result", LoginModel.class, json, true);
                    HandlerUtils.sendHandlerMessage(getHandler(), LOGIN, responceCode, msg);
                } else{
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }
        }.start();
    }

    /**
     * 密码登录
     */
    private void pwdLogin(){
        // Passwords shorter than 6 characters are rejected before any request is made.
        final String pwd  = pwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pwd));
            return;
        }else if(pwd.length()<6){
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_fail));
            return;
        }
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
        new Thread() {
            @Override
            public void run() {
                // Login type "1" sends the password and an empty code.
                String json = LoginDataManager.userLogin("1", phoneEditText.getText().toString().trim(),
                        pwd, "", UserInfoUtils.getToken(getPageContext()),true);
                int responceCode = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                if(100 == responceCode){
                    model = HHModelUtils.getModel("code", "result", LoginModel.class, json, true);
                    // The LOGIN message is posted before the history record is written, so the
                    // handler may already be running while this thread still reads model and the
                    // text fields.
                    HandlerUtils.sendHandlerMessage(getHandler(), LOGIN, responceCode, msg);

                    //存储本地账户信息
                    LoginAccountNoteModel loginAccountNoteModel = new LoginAccountNoteModel();
                    loginAccountNoteModel.setHead_image(model.getHead_img());
                    loginAccountNoteModel.setLogin_name(phoneEditText.getText().toString().trim());
                    loginAccountNoteModel.setLogin_psw(pwdEditText.getText().toString().trim());
                    loginAccountNoteModel.setNick_name(model.getNick_name());
                    loginAccountNoteModel.setUser_id(model.getUser_id());
                    DBManager.getInstance(getPageContext()).addLoginHistory(loginAccountNoteModel);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }
        }.start();
    }

    /**
     * 发送验证码
     */
    private void getPhoneCode(){
        // Uses the same phone checks as the login button, so no request is made for empty or short
        // numbers.
        final String  phone  = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
            return;
        }else if(phone.length()<11){
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
            return;
        }
        // This overload takes no cancelable flag, unlike the two login calls.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {
            @Override
            public void run() {
                String json = LoginDataManager.getPhoneCode(phone,"5");
                int responceCode = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                if(responceCode == 100){
                    HandlerUtils.sendHandlerMessage(getHandler(), GET_CODE, responceCode, msg);
                }else{
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }
        }.start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed first for every message type, so both success and
        // failure end the loading state.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case LOGIN:
                //成功
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);

                // The phone number is stored under "login_name", apart from the model fields that
                // the next call saves.
                UserInfoUtils.saveUserInfo(getPageContext(), "login_name",
                        phoneEditText.getText().toString().trim());
                UserInfoUtils.saveUserInfo(getPageContext(),  model);

                // RESULT_OK is set before every finish below, so a caller that started this screen
                // for a result sees success whichever screen comes next.
                setResult(RESULT_OK);
                // Users whose type is "1" go straight to MainActivity. Other users are routed in
                // order: first login to ForceActivity with is_login, then a pending page to
                // ForceActivity with isShow, then to city choice if the city id is "0", and
                // otherwise to MainActivity.
                if(!"1".equals(UserInfoUtils.getUserType(getPageContext()))){
                    if ("1".equals(model.getIs_first_login())) {
                        //第一次登录
                        Intent intent = new Intent(getPageContext(), ForceActivity.class);
                        intent.putExtra("is_login", true);
                        startActivity(intent);
                        finish();
                    }else if("1".equals(model.getIs_show_page())){
                        Intent intent = new Intent(getPageContext(), ForceActivity.class);
                        intent.putExtra("isShow",true);
                        startActivity(intent);
                        finish();
                    }else{
                        //未选择城市时先选择城市
                        if("0".equals(UserInfoUtils.getCityID(getPageContext()))){
                            Intent intent = new Intent(getPageContext(), ChooseCityActivity.class);
                            intent.putExtra("country",false);
                            startActivity(intent);
                            finish();
                        }else{
                            startActivity(new Intent(getPageContext(), MainActivity.class));
                            finish();
                        }
                    }
                }else{
                    startActivity(new Intent(getPageContext(), MainActivity.class));
                    finish();
                }
                break;
            case GET_CODE:
                // Re-enables the button before the countdown starts, which then drives its state
                // for latterTime.
                getCodeTextView.setEnabled(true);
                HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
                ShowTimerUtils.getInstence().showTimer(getCodeTextView, latterTime, getPageContext());
                break;
            // Failure branch. An arg1 of -1 shows the generic network error toast; any other arg1
            // shows the server message carried in obj.
            case 100:
                //失败
                if(msg.arg1 != -1){
                    HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
                }else{
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }

    /**
     * Registers a global layout listener on root, so this check runs on every layout pass,
     * including when the keyboard opens or closes.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // 获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView()
                        .getHeight() - rect.bottom;
                // 若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    // 获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    // 计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    if(srollHeight > 0){
                        // Adds a 16 dp margin below the button. At 3x density that is 48 px, so
                        // the example above scrolls root by 68. A button already fully visible
                        // gives zero or less and is not scrolled.
                        srollHeight = srollHeight + HHDensityUtils.dip2px(getPageContext(), 16);
                        root.scrollTo(0, srollHeight);
                    }
                } else {
                    // 键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

}
