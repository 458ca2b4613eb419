/*
 * Runs a password-reset screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password typed twice. Each button click checks the inputs on the
 * main thread, shows a progress dialog, and starts a background thread that calls
 * LoginDataManager. The thread does not update views itself; it posts a Message that
 * processHandlerMsg handles, where the dialog is dismissed and a toast, a countdown or finish
 * follows. Result code 100 means success, and anything else goes through
 * HandlerUtils.sendHandlerErrorMsg.
 */
package com.lanletia.duida.ui;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

/**
 * 忘记密码界面
 *
 */
public class ForgetPwdActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText phoneEditText, codeEditText, pwdEditText, againPwdEditText;
	private TextView submitTextView, getCodeTextView;
	/**
	 * Handler message codes for the two requests, plus the countdown length handed to
	 * ShowTimerUtils for the get-code button; GET_CODE is 0, so both codes stay clear of 100,
	 * which the default branch of processHandlerMsg treats as an error report.
	 */
	private static final int FORGET_PWD = 1, GET_CODE = 0,latterTime=120;

	@Override
	public View initView() {
		getBaseTopLayout().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.activity_forget_pwd, null);
		phoneEditText = (EditText) getViewByID(view, R.id.et_forget_pwd_phone);
		// The watcher is added before submitTextView is assigned further down; it only runs on
		// later edits, by which time that field has been set.
		phoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Turns the submit button blue once the phone field holds any text; nothing here
				// switches it back when the field is emptied again.
				if(!phoneEditText.getText().toString().isEmpty()){
					submitTextView.setBackground(getResources().getDrawable(R.drawable.shape_bg_login_btn_blue));
				}
			}
		});
		codeEditText = (EditText) getViewByID(view, R.id.et_forget_pwd_code);
		pwdEditText = (EditText) getViewByID(view, R.id.et_forget_pwd_pwd);
		againPwdEditText = (EditText) getViewByID(view, R.id.et_forget_pwd_pwd_again);
		getCodeTextView = (TextView) getViewByID(view, R.id.tv_forget_pwd_get_code);
		submitTextView = (TextView) getViewByID(view, R.id.tv_forget_pwd_sure);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.tv_forget_pwd_get_code:
			getPhoneCode();
			break;
		// 确定
		case R.id.tv_forget_pwd_sure:
			forgetPwd();
			break;

		default:
			break;
		}
	}

	/**
	 * 忘记密码
	 */
	private void forgetPwd() {
		// Checks run in a fixed order and stop at the first failure with a toast: phone present,
		// phone at least 11 characters, code present, password present and at least 6, repeat
		// present and at least 6, then both equal. For example "1380013800" (10 characters) stops
		// at the second check, and "abc123"/"abc124" pass the length checks but fail the match.
		// Only short numbers are rejected; a 12-character phone passes.
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
			return;
		}
		if (phone.length() < 11) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
			return;
		}
		if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_code));
			return;
		}
		if (TextUtils.isEmpty(pwdEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pwd));
			return;
		}
		if (pwdEditText.getText().toString().trim().length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_fail));
			return;
		}
		if (TextUtils.isEmpty(againPwdEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_pwd_again));
			return;
		}
		if (againPwdEditText.getText().toString().trim().length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_fail_again));
			return;
		}
		if (!pwdEditText.getText().toString().trim().equals(againPwdEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.no_same));
			return;
		}
		// The dialog stays up until processHandlerMsg dismisses it for whatever message the thread
		// posts.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		new Thread() {
			@Override
			public void run() {
				String forgetJson = LoginDataManager.forgetPwd(phone, codeEditText.getText().toString().trim(),
						pwdEditText.getText().toString().trim());
				int resultCode = JsonParse.getResponceCode(forgetJson);
				String msg = HandlerUtils.getHandlerMsg(forgetJson);
				// Only 100 counts as success; the server's message text rides in obj so the toast
				// can show it.
				if (resultCode == 100) {
					// 获取数据
					Message msgs=getHandler().obtainMessage();
					msgs.what=FORGET_PWD;
					msgs.obj=msg;
					sendHandlerMessage(msgs);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), resultCode, msg);
				}
			}
		}.start();

	}

	/**
	 * 获取验证码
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
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waitting));
		new Thread() {
			@Override
			public void run() {
				String result = LoginDataManager.getPhoneCode(phone, "3");
				int responseCode = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (responseCode == 100) {
					Message msgs = getHandler().obtainMessage();
					msgs.what = GET_CODE;// 获取数据
					msgs.obj = msg;
					sendHandlerMessage(msgs);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responseCode,
							msg);
				}
			}
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed first for every message, success or error, since both request paths open the
		// dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_CODE:// 获取验证码
			// Re-enables the button before ShowTimerUtils starts its latterTime (120) countdown on
			// it.
			getCodeTextView.setEnabled(true);
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			ShowTimerUtils.getInstence().showTimer(getCodeTextView, latterTime, getPageContext());
			break;
		case FORGET_PWD:// 忘记密码
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// A successful reset closes this page right after the toast.
			finish();
			break;
		
		default:
			// Error reports arrive with what set to 100; arg1 of -1 shows the generic
			// network-error string, and any other value shows the text in obj.
			if (msg.what == 100) {
				if (msg.arg1 != -1) {
					HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
			}
			break;
		}

	}
}
