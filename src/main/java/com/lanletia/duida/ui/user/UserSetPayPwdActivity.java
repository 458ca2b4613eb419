/*
 * Lets the user set or change a payment password that is protected by a verification code.
 * getPhoneCode requests a code for the stored login name. setPayPwd validates the three fields
 * locally before sending the code, password and user ID. Both requests run on worker threads and
 * report back through the handler. There, processHandlerMsg shows the server message and then
 * either starts a countdown on the code button, or records that a pay password exists and returns
 * RESULT_OK. A response code of 100 means success. Other codes go through
 * HandlerUtils.sendHandlerErrorMsg, and the case 100 branch shows them.
 */
package com.lanletia.duida.ui.user;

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
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.ShowTimerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 设置支付密码页面
 * 
 */
public class UserSetPayPwdActivity extends HHBaseActivity implements
		View.OnClickListener {
	private static final int GET_CODE=0;
	private static final int SET_PAY_PWD = 1;
	/**
	 * Countdown length in seconds, started on the get-code button after a code is sent
	 * successfully.
	 */
	private static final int latterTime = 120;//120秒
	
	
	private EditText codeEditText, payPwdEditText, payPwdAgainEditText;
	private TextView getCodeTextView, submitTextView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_set_pay_pwd, null);
		codeEditText = (EditText) getViewByID(view, R.id.et_set_pay_pwd_code);
		payPwdEditText = (EditText) getViewByID(view, R.id.et_set_pay_pwd_pay_pwd);
		payPwdAgainEditText = (EditText) getViewByID(view, R.id.et_set_pay_pwd_pay_pwd_again);
		getCodeTextView = (TextView) getViewByID(view, R.id.tv_set_pay_pwd_get_code);
		submitTextView = (TextView) getViewByID(view, R.id.tv_set_pay_pwd_submit);
		return view;
	}

	@Override
	public void initValues() {
		// The isEdit extra only chooses the title; the request sent on submit is the same in both
		// cases.
		boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
		//判断是编辑支付密码还是设置支付密码
		if (isEdit) {
			setPageTitle(R.string.edit_pay_pwd);
		}else {
			setPageTitle(R.string.set_pay_pwd);
		}
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_CODE:
			// The button is re-enabled before the countdown is attached to it.
			getCodeTextView.setEnabled(true);
			HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			// 获取验证码后开始计时
			ShowTimerUtils.getInstence().showTimer(getCodeTextView, latterTime, getPageContext());
			break;
		case SET_PAY_PWD:
			HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			// The local flag is written only after the server reports success, just before the
			// result is returned to the caller.
			UserInfoUtils.saveUserInfo(getPageContext(), "is_set_pay_pwd", "1");
			setResult(RESULT_OK);
			finish();
			break;
		case 100:
			// An arg1 of -1 means no usable server message, so a generic network error string is
			// shown instead.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_pay_pwd_get_code:
			getPhoneCode();
			break;
		case R.id.tv_set_pay_pwd_submit:
			setPayPwd();
			break;
		}
	}
	
	/**
	 * 设置支付密码
	 */
	private void setPayPwd() {

		// Checks run in order and stop at the first failure with a toast. All values are trimmed,
		// so "123456 " and "123456" count as equal, and the trimmed text is what gets sent.
		if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.input_code));
			return;
		}else if (TextUtils.isEmpty(payPwdEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.input_pay_pwd));
			return;
		}else if (payPwdEditText.getText().toString().trim().length()<6) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.pay_type_fail));
			return;
		}else if (TextUtils.isEmpty(payPwdAgainEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.input_pay_pwd_again));
			return;
		}else if (payPwdAgainEditText.getText().toString().trim().length()<6) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.pay_again_type_fail));
			return;
		}else if (!payPwdEditText.getText().toString().trim().equals(payPwdAgainEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.no_same));
			return;
		}
		
		// The progress dialog stays open until processHandlerMsg dismisses it when the reply
		// arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				getString(R.string.hh_loading));
		
		new Thread() {
			public void run() {
				// Sends the trimmed code and password together with the stored user ID.
				String result = UserCenterDataManager.setPayPwd(codeEditText.getText().toString().trim(), payPwdEditText.getText().toString().trim(), UserInfoUtils.getUserID(getPageContext()));
				// Only 100 is treated as success; any other code, including failure to parse,
				// takes the error path.
				int code = JsonParse.getResponceCode(result);
				String message = HandlerUtils.getHandlerMsg(result);
				if (code == 100) {
					Message msg = getHandler().obtainMessage();
					msg.what = SET_PAY_PWD;
					msg.obj = message;
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(),
							code, message);
				}
			};
		}.start();
	}
	
	/** 获取验证码 */
	private void getPhoneCode() {
		// The phone number comes from the stored login_name, not from a field on this page, so the
		// user cannot change it here.
		String phone = UserInfoUtils.getUserInfo(getPageContext(),"login_name");
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waitting));
		new Thread() {
			public void run() {
				String result = LoginDataManager.getPhoneCode(phone, "22");
				int code = JsonParse.getResponceCode(result);
				String message = HandlerUtils.getHandlerMsg(result);
				if (code == 100) {
					Message msg = getHandler().obtainMessage();
					msg.what = GET_CODE;
					msg.obj = message;
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
				}
			};
		}.start();
	}
	
}
