/*
 * Login screen with two modes, a one-time code sent to the phone and a password, switched by a
 * radio group that shows one input and hides the other and sets loginType. onClick checks input on
 * the UI thread, then phoneLogin, pwdLogin or getPhoneCode show a progress dialog and call the
 * server on a new background thread. Each thread posts its outcome to the page handler, and
 * processHandlerMsg then saves the user and picks the next screen. model is written by the login
 * thread and read in the LOGIN branch. waitLocationPermission carries a pending city choice from
 * processHandlerMsg to onRequestPermissionsResult.
 */
package com.lanletia.duida.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.city.ChooseCityActivity;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.ShowTimerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 登录页面
 */
@SuppressWarnings("deprecation")
public class LoginActivityBackup extends HHBaseActivity implements View.OnClickListener {

    private RadioGroup radioGroup;
    private RadioButton phoneRadioButton, pwdRadioButton;
    private EditText phoneEditText, codeEditText, pwdEditText;
    private TextView getCodeTextView, loginTextView, forgetTextView,// 登录和忘记密码按钮
            noAccountTextView;// 没有帐号

    /**
     * "1" selects password login and "2" selects code login. It starts as "2", so a click on the
     * login button uses the code path until the radio group fires its listener.
     */
    private String loginType = "2";// 登录类型
    /**
     * Filled by a login thread just before it posts LOGIN, so it is set whenever the LOGIN branch
     * of processHandlerMsg reads it.
     */
    private LoginModel model;

    /**
     * LOGIN and GET_CODE are msg.what values for success messages. processHandlerMsg handles 100
     * as the failure case, so neither may be 100.
     */
    private static final int LOGIN = 0;
    private static final int GET_CODE = 1;
    private static final int latterTime = 120;

    private int btnY = 0;

    /**
     * Set when the location permission request is pending after login. It tells
     * onRequestPermissionsResult to open the city chooser and close this page.
     */
    private boolean waitLocationPermission = false;

    private ScrollView scrollView;

    @Override
    public View initView() {
        // Clears the base activity's top layout, so this page draws no top bar of its own.
        getBaseTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.activity_login, null);
        radioGroup = getViewByID(view, R.id.rg_login_type);
        phoneRadioButton = getViewByID(view, R.id.rb_login_phone_login);
        pwdRadioButton = getViewByID(view, R.id.rb_login_pwd_login);
        phoneEditText = getViewByID(view, R.id.et_phone_login_phone);
        codeEditText = getViewByID(view, R.id.et_phone_login_code);
        pwdEditText = getViewByID(view, R.id.et_login_pwd);
        getCodeTextView = getViewByID(view, R.id.tv_phone_login_get_code);
        loginTextView = getViewByID(view, R.id.tv_login_sure);
        forgetTextView = getViewByID(view, R.id.tv_login_forget_pwd);
        noAccountTextView = getViewByID(view, R.id.tv_login_no_account);
        ImageView topBgImageView = getViewByID(view, R.id.img_login_top_bg);

        scrollView = getViewByID(view,R.id.login_scrollview);

        int width = HHScreenUtils.getScreenWidth(getPageContext());
        // Sets the header image height to three fifths of the screen width, for example 1080 px
        // wide gives 648 px high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 3 / 5);
        topBgImageView.setLayoutParams(params);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        loginTextView.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        noAccountTextView.setOnClickListener(this);
        forgetTextView.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Code mode shows the code field and its send button and hides the password field.
                // Any other checked id falls to password mode.
                if (checkedId == R.id.rb_login_phone_login) {
                    radioGroup.check(R.id.rb_login_phone_login);
                    pwdEditText.setVisibility(View.GONE);// 隐藏密码框
                    codeEditText.setVisibility(View.VISIBLE);// 显示验证码框
                    getCodeTextView.setVisibility(View.VISIBLE);// 显示验证码按钮
                    loginType = "2";
                } else {
                    radioGroup.check(R.id.rb_login_pwd_login);
                    codeEditText.setVisibility(View.GONE);// 隐藏验证码
                    pwdEditText.setVisibility(View.VISIBLE);// 显示密码
                    getCodeTextView.setVisibility(View.GONE);// 隐藏验证码获取
                    loginType = "1";
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_sure:
                // The phone is trimmed and checked here, before either login path. A number
                // shorter than 11 characters, such as 10 digits, is refused. Longer input is not
                // refused.
                String phone = phoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
                    return;
                }
                if (phone.length() < 11) {
                    HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
                    return;
                }
                // Only "1" selects password login, and every other value goes to code login.
                if ("1".equals(loginType)) {
                    pwdLogin();
                } else {
                    phoneLogin();
                }
                break;
            case R.id.tv_phone_login_get_code:
                getPhoneCode();
                break;
            case R.id.tv_login_no_account:
                startActivity(new Intent(getPageContext(), RegisterActivity.class));
                break;
            case R.id.tv_login_forget_pwd:
                startActivity(new Intent(getPageContext(), ForgetPwdActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 用户登录
     */
    private void phoneLogin() {
        // Only an empty code is refused here. The phone number was already checked in onClick.
        final String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_code));
            return;
        }
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);

        // The request runs off the UI thread, and its result comes back only through the handler.
        // The phone and code fields are read again inside the thread rather than captured first.
        new Thread() {
            @Override
            public void run() {
                String loginJson = LoginDataManager
                        .userLogin("2", phoneEditText.getText().toString().trim(), "", codeEditText
                                .getText().toString().trim(), UserInfoUtils.getToken(getPageContext()), true);
                int loginCode = JsonParse.getResponceCode(loginJson);
                String loginMsg = HandlerUtils.getHandlerMsg(loginJson);
                // A response code of 100 counts as success, and any other code is sent as an error
                // message.
                if (100 == loginCode) {
                    // The model is parsed before the message is sent, so the handler never reads a
                    // model left over from an earlier attempt.
                    model = HHModelUtils.getModel("code", "result", LoginModel.class, loginJson, true);
                    HandlerUtils.sendHandlerMessage(getHandler(), LOGIN, loginCode, loginMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), loginCode, loginMsg);
                }
            }
        }.start();
    }

    /**
     * 密码登录
     */
    private void pwdLogin() {

        final String pwd = pwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pwd));
            return;
        }
        // Passwords shorter than 6 characters after trimming are refused before any request is
        // made.
        if (pwd.length() < 6) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_fail));
            return;
        }
        // 弹出进度对话框
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);

        new Thread() {
            @Override
            public void run() {
                // The type is "1", the code argument is empty, and the password is the trimmed
                // value checked above.
                String loginJson = LoginDataManager.userLogin("1", phoneEditText.getText().toString().trim(), pwd,
                        "", UserInfoUtils.getToken(getPageContext()), true);
                int loginCode = JsonParse.getResponceCode(loginJson);
                String loginMsg = HandlerUtils.getHandlerMsg(loginJson);
                if (100 == loginCode) {
                    model = HHModelUtils.getModel("code", "result", LoginModel.class, loginJson, true);
                    HandlerUtils.sendHandlerMessage(getHandler(), LOGIN, loginCode, loginMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), loginCode, loginMsg);
                }

            }
        }.start();
    }

    /**
     * 获取手机验证码
     */
    private void getPhoneCode() {

        final String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
            return;
        }
        if (phone.length() < 11) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
            return;
        }

        // 弹出进度对话框
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);

        new Thread() {
            @Override
            public void run() {
                // Only the trimmed phone number, already length-checked, is sent along with the
                // fixed "5" argument.
                String phoneCode = LoginDataManager.getPhoneCode(phone, "5");
                int codeCode = JsonParse.getResponceCode(phoneCode);
                String codeMsg = HandlerUtils.getHandlerMsg(phoneCode);
                if (codeCode == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), GET_CODE, codeCode, codeMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), codeCode, codeMsg);
                }
            }
        }.start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is dismissed for every message, so a success or a failure of any
        // request clears it.
        HHTipUtils.getInstance().dismissProgressDialog();
        String messagecodeMsg;
        switch (msg.what) {
            case LOGIN:// 登录
                messagecodeMsg = (String) msg.obj;
                HHTipUtils.getInstance().showToast(getPageContext(), messagecodeMsg);
                // The trimmed phone number is stored under "login_name" next to the parsed model.
                UserInfoUtils.saveUserInfo(getPageContext(), "login_name", phoneEditText.getText().toString().trim());
                UserInfoUtils.saveUserInfo(getPageContext(), model);
                // RESULT_OK is set before any navigation, so a calling screen gets the result even
                // when this page stays open for the permission prompt.
                setResult(RESULT_OK);
                // The user type is read after the model is saved. If it is "1", the user goes
                // straight to MainActivity whatever the model holds.
                if ("1".equals(UserInfoUtils.getUserType(getPageContext()))) {
                    startActivity(new Intent(getPageContext(), MainActivity.class));
                } else {
                    // If the model marks a first login, ForceActivity opens before any city check.
                    if ("1".equals(model.getIs_first_login())) {
                        startActivity(new Intent(getPageContext(), ForceActivity.class));
                    } else {
                        String cityId = UserInfoUtils.getCityID(getPageContext());
                        // With no saved city, the user must choose one. If no permission request
                        // is started, the city chooser opens at once.
                        if (TextUtils.isEmpty(cityId)) {
                            // If isRequestPermissions returns true, the city page is opened and the
                            // page finished once the permission result arrives.
                            if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION, getString(R.string.permission_3))) {
                                Intent intent = new Intent(getPageContext(), ChooseCityActivity.class);
                                intent.putExtra("country", false);
                                startActivity(intent);
                            } else {
                                // Breaking here skips finish(), so the page stays open until
                                // onRequestPermissionsResult arrives.
                                waitLocationPermission = true;
                                break;
                            }
                        } else {
                            startActivity(new Intent(getPageContext(), MainActivity.class));
                        }
                    }
                }
                // Every LOGIN path except the pending permission request ends by closing this
                // page.
                finish();
                break;
            case GET_CODE:// 获取验证码
                // The send button is enabled again, and then the 120-second countdown on the same
                // view starts.
                getCodeTextView.setEnabled(true);
                // 展示验证码
                messagecodeMsg = (String) msg.obj;
                HHTipUtils.getInstance().showToast(getPageContext(), messagecodeMsg);
                ShowTimerUtils.getInstence().showTimer(getCodeTextView, 120, getPageContext());
                break;
            case 100:// 失败
                // An arg1 of -1 shows the generic network error text. Any other value shows the
                // server message carried in msg.obj.
                if (msg.arg1 != -1) {
                    messagecodeMsg = (String) msg.obj;
                    HHTipUtils.getInstance().showToast(getPageContext(), messagecodeMsg);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }

                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is cleared before navigation, so a later permission result does not open the
        // city chooser again. The chooser opens whether or not permission was granted.
        if (waitLocationPermission) {
            waitLocationPermission = false;
            Intent intent = new Intent(getPageContext(), ChooseCityActivity.class);
            intent.putExtra("country", false);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Watches global layout changes on root and measures the keyboard as the screen height minus
     * the bottom of the visible window frame.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // 获取屏幕的高度
                int screenHeight = HHScreenUtils.getScreenHeight(getPageContext());
                // 计算出键盘的高度
                int keyboardHeight = screenHeight - rect.bottom;
                root.getRootView().getHeight();
                // For example, a 1920 px screen with a frame bottom of 1100 gives a 820 px
                // keyboard, which is above 100, so root scrolls up.
                int bottom = rect.bottom;

                HHLog.i("tag", "最外层的高度" + root.getRootView().getHeight());
                HHLog.i("tag", "bottom的高度" + rect.bottom);

                // 键盘高度大于100时视为键盘弹出，整体上移，否则复位
                if (keyboardHeight > 100) {
                    // The scroll offset is the fixed 1920, not the measured keyboard height. When
                    // the keyboard is 100 px or less, the offset returns to 0.
                    root.scrollTo(0, 1920);
                } else {
                    root.scrollTo(0, 0);

                }
            }
        });
    }

}
