/*
 * Registers an account from a phone number, a verification code and a password, each checked
 * locally before any request is sent. Both requests run on a new plain thread that parses the
 * response code and posts to the page handler. Code 100 goes out with GET_CODE or REGIST as the
 * message type, and any other code goes through the error helper. processHandlerMsg then runs for
 * each reply, closes the progress dialog, and either starts the resend countdown, finishes the
 * page, or shows the failure text.
 */
package com.lanletia.duida.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.ShowTimerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 注册界面
 * 手机号、验证码、密码注册，注册成功后返回登录页
 */
public class RegisterActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText phoneEditText, codeEditText, pwdEditText;
	private TextView getCodeTextView, submitTextView;
	/**
	 * GET_CODE和REGIST是成功消息的what，不能等于100（100是错误消息）；latterTime是验证码倒计时的秒数
	 */
	private static final int GET_CODE = 0, REGIST = 1, latterTime = 120;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_register, null);
		phoneEditText = getViewByID(view, R.id.et_register_phone);
		codeEditText = getViewByID(view, R.id.et_register_code);
		pwdEditText = getViewByID(view, R.id.et_register_pwd);
		getCodeTextView = getViewByID(view, R.id.tv_register_get_code);
		submitTextView = getViewByID(view, R.id.tv_register_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.register_title);
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; only the two views given listeners in initListeners
		// reach this method.
		switch (v.getId()) {
		// 获取验证码
		case R.id.tv_register_get_code:
			getPhoneCode();
			break;
		// 注册
		case R.id.tv_register_sure:
			regist();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码，操作类型1：注册
	 */
	private void getPhoneCode() {
		// Trimmed, so input of only spaces counts as empty and gets the "input phone" toast.
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
			return;
		}
		// Only the length is checked here: a 10-character entry is rejected, while any 11 or more
		// characters pass on to the server.
		if (phone.length() < 11) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
			return;
		}
		// Shown before the thread starts; processHandlerMsg dismisses it on every reply, success
		// or failure.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waitting));
		new Thread() {
			@Override
			public void run() {
				String result = LoginDataManager.getPhoneCode(phone, "1");
				int responseCode = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				// Response code 100 is the only success; its message text is still passed along
				// for the toast.
				if (responseCode == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), GET_CODE, responseCode, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responseCode, msg);
				}
			}
		}.start();
	}

	/**
	 * 注册
	 */
	private void regist() {
		final String phone = phoneEditText.getText().toString().trim();
		final String code = codeEditText.getText().toString().trim();
		final String pwd = pwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
			return;
		}
		if (phone.length() < 11) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
			return;
		}
		if (TextUtils.isEmpty(code)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_code));
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pwd));
			return;
		}
		// The length is taken after trimming, so "12345 " with a trailing space counts as 5 and is
		// rejected.
		if (pwd.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_fail));
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
		new Thread() {
			@Override
			public void run() {
				// The saved token from UserInfoUtils is sent along with the registration fields.
				String result = LoginDataManager.userRegist(phone, code, pwd, UserInfoUtils.getToken(getPageContext()));
				int responseCode = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (responseCode == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), REGIST, responseCode, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responseCode, msg);
				}
			}
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed before the switch so the dialog closes even for a message type no case
		// handles.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_CODE:// 获取验证码
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Starts a latterTime (120 second) countdown on the get-code button once the server
			// has accepted the request.
			ShowTimerUtils.getInstence().showTimer(getCodeTextView, latterTime, getPageContext());
			break;
		case REGIST:// 注册成功，回到登录页
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// Only a successful registration closes the page; failures leave the form filled in.
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			// An arg1 of -1 shows the generic network error instead of the reply text.
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		default:
			break;
		}
	}
}
