/*
 * Lets a logged-in user move their account to a new phone number in two steps: request an SMS code
 * for the typed number, then submit that number with the code and the login password. Each step
 * checks its inputs on the UI thread, shows a progress dialog, and calls the server on a new
 * thread. The result comes back as a handler message to processHandlerMsg, which closes the
 * dialog. On GET_CODE it starts the resend countdown. On EDIT_BUND_PHONE it clears the stored user
 * info and reopens the login screen in a fresh task.
 */
package com.lanletia.duida.ui.user;

import android.content.Intent;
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
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.ShowTimerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 修改绑定手机号界面
 *
 */
public class UserEditBundPhoneActivity extends HHBaseActivity implements View.OnClickListener{

	/**
	 * Both request methods read these fields. The submit worker thread reads the code and password
	 * fields again rather than using values captured during validation.
	 */
	private EditText phoneEditText;
	private EditText codeEditText;
	private EditText pwdEditText;
	private TextView getCodeTextView;
	private TextView submitTextView;
	
	//获取短信验证码
	private static final int GET_CODE = 0;
	//修改绑定手机号
	private static final int EDIT_BUND_PHONE = 1;
	/**
	 * This is the countdown length handed to ShowTimerUtils once a code has been sent. GET_CODE
	 * (0) and EDIT_BUND_PHONE (1) must stay different from 100, which processHandlerMsg uses for
	 * the message-only branch.
	 */
	private static final int latterTime = 120;  //计时
	@Override
	public View initView() {
		View convertView = View.inflate(getPageContext(), R.layout.activity_edit_bund_phone, null);
		phoneEditText = getViewByID(convertView, R.id.et_edit_bund_phone_phone);
		codeEditText = getViewByID(convertView, R.id.et_edit_bund_phone_code);
		pwdEditText = getViewByID(convertView, R.id.et_edit_bund_phone_pwd);
		getCodeTextView = getViewByID(convertView, R.id.tv_edit_bund_phone_get_code);
		submitTextView = getViewByID(convertView, R.id.tv_edit_bund_phone_submit);
		return convertView;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.edit_phone);
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//获取验证码
		case R.id.tv_edit_bund_phone_get_code:
			getPhoneCode();
			break;
		//设置新手机号
		case R.id.tv_edit_bund_phone_submit:
			editBundPhone();
			break;
		}
	}

	/**
	 *修改手机号
	 */
	private void editBundPhone() {
		// The checks run in a fixed order and stop at the first failure, so each fault shows its
		// own toast. The order is: phone empty, phone too short, code empty, password empty,
		// password too short.
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
			return;
		}
		// This is only a minimum length after trimming. For example, "1380013800" (10 characters)
		// is rejected, while 11 or more characters pass this check.
		if (phone.length() <11) {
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
		// A trimmed password must have at least 6 characters. For example, " abc12 " trims to
		// "abc12" (5 characters) and is rejected.
		if (pwdEditText.getText().toString().trim().length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pwd_fail));
			return;
		}
		// The dialog stays open until processHandlerMsg dismisses it. Every reply from the worker
		// thread, whether success or not, reaches that method.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.hh_loading));
		new Thread(){
			@Override
			public void run() {
				String bundPhone = UserCenterDataManager.bundUserPhone(phone, codeEditText.getText().toString().trim()
						, pwdEditText.getText().toString().trim(), UserInfoUtils.getUserID(getPageContext()));
				int code = JsonParse.getResponceCode(bundPhone);
				String msg = HandlerUtils.getHandlerMsg(bundPhone);
				// A response code of 100 counts as success. Any other code goes to
				// sendHandlerErrorMsg together with the server's message text.
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), EDIT_BUND_PHONE, code, msg);
				}else{
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}.start();
	}

	/**
	 *获取手机验证码
	 */
	private void getPhoneCode() {
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
			return;
		}
		if (phone.length() <11) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waitting));
		new Thread(){
			@Override
			public void run() {
				// The "4" argument is passed to LoginDataManager as it stands.
				String code = LoginDataManager.getPhoneCode(phone, "4");
				int responCode = JsonParse.getResponceCode(code);
				String handlerMsg = HandlerUtils.getHandlerMsg(code);
				if (responCode == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), GET_CODE, responCode, handlerMsg);
				}else{
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responCode, handlerMsg);
				}
			}
		}.start();
	}
	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is dismissed before the switch, so it closes for every message, including a
		// "what" that none of the cases match.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_CODE:
			HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			// The button is enabled and then handed to ShowTimerUtils, which runs the countdown on
			// it for latterTime.
			getCodeTextView.setEnabled(true);
			ShowTimerUtils.getInstence().showTimer(getCodeTextView, latterTime, getPageContext());
			break;

		case EDIT_BUND_PHONE:
			HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			//重置用户信息
			UserInfoUtils.resetUserInfo(getPageContext());
			// After a successful rebind the saved session has already been reset, so the user has
			// to sign in again from LoginActivity.
			Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
			//清空其他的activity，只保留登录页
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(loginIntent);
			finish();
			break;
		// For this branch, arg1 set to -1 shows the generic network-error text in place of
		// msg.obj.
		case 100:
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			}else{
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		}
		
	}
}
