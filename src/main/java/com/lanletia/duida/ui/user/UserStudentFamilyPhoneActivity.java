/*
 * Lets a parent bind a phone number for the current user: the page sends a verification code to
 * the entered phone, then submits the phone and code together. Each request checks the input,
 * shows a progress dialog and runs on a background thread, then posts its result to the page
 * handler. processHandlerMsg dismisses the dialog and acts on msg.what. After a successful bind,
 * the UserRealModel that the worker thread parsed is read there, and its name and relative id are
 * returned to the caller through setResult before the page finishes.
 */
package com.lanletia.duida.ui.user;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.model.user.UserRealModel;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.ShowTimerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 家长绑定手机号
 */
public class UserStudentFamilyPhoneActivity extends HHBaseActivity implements View.OnClickListener {

	/** 获取验证码 */
	private static final int GET_CODE = 0;
	/** 编辑绑定手机号 */
	private static final int EDIT_BUND_PHONE = 1;
	/** 倒计时时间 */
	private static final int latterTime = 120;

	/** 输入手机 */
	private EditText phoneEditText;
	/** 验证码 */
	private EditText codeEditText;
	/** 获取验证码 */
	private TextView getCodeTextView;
	/** 提交 */
	private TextView submitTextView;
	/** 家长的实体类 */
	private UserRealModel model;
	/** 家长的名字 */
	private String realName;

	@Override
	public View initView() {
		// The four views cached here must be set before initListeners attaches click handlers to
		// two of them.
		View view = View.inflate(getPageContext(), R.layout.activity_user_student_family_phone, null);
		phoneEditText = getViewByID(view, R.id.et_family_phone);
		codeEditText = getViewByID(view, R.id.et_family_phone_code);
		getCodeTextView = getViewByID(view, R.id.tv_family_phone_get_code);
		submitTextView = getViewByID(view, R.id.tv_family_phone_submit);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.family_phone);
	}

	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_family_phone_get_code:
			//获取验证码
			getPhoneCode();
			break;
		case R.id.tv_family_phone_submit:
			//绑定提交
			editBundPhone();
			break;
		default:
			break;
		}

	}

	/**
	 * 提交绑定手机
	 */
	private void editBundPhone() {
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
			return;
		}
		// Only length is checked, so any trimmed input of eleven or more characters passes, such
		// as a twelve-character string.
		if (phone.length()<11){
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
			return;
		}
		if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_code));
			return;
		}
		// This dialog stays open until processHandlerMsg dismisses it when the thread's message
		// arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.hh_loading));
		new Thread() {
			public void run() {
				// 1.联网，获取数据
				String json = TeacherInfoDataManager.updataFamilyPhone(UserInfoUtils.getUserID(getPageContext()), phone,
						codeEditText.getText().toString().trim());

				// 2.解析json
				int code = JsonParse.getResponceCode(json);
				// The message text from the response is what the handler later shows as a toast,
				// on success or failure.
				String msg = HandlerUtils.getHandlerMsg(json);
				// Both requests in this page treat response code 100 as success.
				if (code == 100) {
					model = new UserRealModel();
					// The parsed model replaces the empty instance created just above. It is kept
					// in a field because the UI thread reads it later, while handling
					// EDIT_BUND_PHONE, to build the result intent.
					model = HHModelUtils.getModel(UserRealModel.class, json);
					HHLog.i("FamilyPhone", "realname=="+model.getReal_name());
					 //绑定成功
					HandlerUtils.sendHandlerMessage(getHandler(), EDIT_BUND_PHONE, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			};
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
		if (phone.length()<11){
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
			return;
		}
		// The same phone checks as in editBundPhone run before any network call, so invalid input
		// never shows the dialog.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
		new Thread() {
			@Override
			public void run() {
				//1.联网获取数据（手机号和手机号类型）
				String json = TeacherInfoDataManager.getCodePhone(phone, "2");

				//2.解析json
				int code = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				// Only code 100 starts the countdown. Any other code goes through the error path.
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), GET_CODE, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}.start();

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message dismisses the dialog first, so each request's dialog closes whatever the
		// outcome.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_CODE:
			//显示提示信息
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// The button is re-enabled and then handed to ShowTimerUtils with latterTime of 120
			// for the countdown.
			getCodeTextView.setEnabled(true);
			// 倒计时
			ShowTimerUtils.getInstence().showTimer(getCodeTextView, latterTime, getPageContext());
			break;
		case EDIT_BUND_PHONE:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			//绑定成功结束当前页
			Intent intent = new Intent();
			// The model here was assigned on the worker thread before this message was sent.
			intent.putExtra("real_name", model.getReal_name());
			intent.putExtra("real_id",model.getRelative_user_id());
			setResult(RESULT_OK,intent);
			finish();
			break;

		// When arg1 is -1, the generic network-error string is shown instead of the server's
		// message.
		case 100:
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		}
	}
}
