/*
 * Changes the login password. The old password, the new one, and a confirmation are checked on the
 * UI thread, then the old and new passwords are sent with the user ID on a worker thread. A
 * success reply is posted with "what" EDIT_LOGIN_PWD, and processHandlerMsg then clears the stored
 * user info and opens LoginActivity in a new task that replaces the back stack. Failures arrive as
 * messages that only show a toast.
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
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 修改登录密码界面
 *
 */
public class UserEditPwdActivity extends HHBaseActivity implements View.OnClickListener {

	/**
	 * The three password inputs are trimmed before every check, so surrounding spaces never count
	 * toward the 6-character minimum.
	 */
	private EditText oldEditText;
	private EditText newEditText;
	private EditText newAgainEditText;
	private TextView submitTextView;
	
	/**
	 * This "what" value is 0 for success and must stay different from 100, the message-only
	 * branch.
	 */
	private static final int EDIT_LOGIN_PWD = 0;
	@Override
	public View initView() {
		View convertView = View.inflate(getPageContext(), R.layout.activity_edit_login_pwd, null);
		oldEditText = getViewByID(convertView, R.id.et_set_login_pwd_old);
		newEditText = getViewByID(convertView, R.id.et_set_login_pwd_new);
		newAgainEditText = getViewByID(convertView, R.id.et_set_login_pwd_new_again);
		submitTextView = getViewByID(convertView, R.id.tv_set_login_pwd_submit);
		return convertView;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.edit_login_pwd);
	}

	@Override
	public void initListeners() {
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_login_pwd_submit:
			editLoginPwd();
			break;
		}
	}

	/**
	 *修改密码
	 */
	private void editLoginPwd() {
		// The checks stop at the first failure: the old, new and confirmation passwords must each
		// be non-empty and at least 6 characters, and the new password must match the
		// confirmation. For example, an old password "12345" stops at old_pwd_fail, even if the
		// new field is empty.
		final String oldPwd = oldEditText.getText().toString().trim();
		final String newPwd = newEditText.getText().toString().trim();
		String pwdAgain = newAgainEditText.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_old_login_pwd);
			return;
		}
		if (oldPwd.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.old_pwd_fail));
			return;
		}

		if (TextUtils.isEmpty(newPwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_new_login_pwd);
			return;
		}
		if (newPwd.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.new_pwd_fail));
			return;
		}

		if (TextUtils.isEmpty(pwdAgain)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_new_again_login_pwd);
			return;
		}
		if (pwdAgain.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.new_again_pwd_fail));
			return;
		}
		// The comparison is exact and case-sensitive on the trimmed text. For example, "Abc123"
		// and "abc123" are rejected as different.
		if (!newPwd.equals(pwdAgain)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.no_same));
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		new Thread(){
			@Override
			public void run() {
				String result = UserCenterDataManager.editLoginPwd(oldPwd, newPwd
						,UserInfoUtils.getUserID(getPageContext()));
				int responceCode = JsonParse.getResponceCode(result);
				String handlerMsg = HandlerUtils.getHandlerMsg(result);
				if (responceCode == 100) {
					// The success message is built by hand here, not through HandlerUtils. Only
					// "what" and the server text in obj are set.
					Message msg = getHandler().obtainMessage();
					msg.what = EDIT_LOGIN_PWD;
					msg.obj = handlerMsg;
					sendHandlerMessage(msg);
				}else{
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
				}
			}
		}.start();
	}
	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog opened before the request is closed for every message.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case EDIT_LOGIN_PWD:
			HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			//重置用户信息
			UserInfoUtils.resetUserInfo(getPageContext());
			// After a password change the stored user info is already cleared, so the new task
			// starts at login, and pressing back cannot return to this screen.
			Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(loginIntent);
			finish();
			break;
		// For this branch, arg1 set to -1 shows the network-error text. Otherwise the server
		// message is shown.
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
