/*
 * Adds class hours for one student of a class. sureAddHour rejects empty input, shows a progress
 * dialog and calls TeacherDataManger.addClassMemberHours on a new thread with the class id and
 * student id taken from the launching intent. The outcome returns to the UI thread through the
 * handler. processHandlerMsg always dismisses the dialog first. On success it shows the server
 * message, sets RESULT_OK so the caller can refresh, and finishes.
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
import com.lanletia.duida.data.TeacherDataManger;
import com.lanletia.duida.utils.HandlerUtils;

/**
 * 为学生添加课时
 */
public class UserAddHourActivity extends HHBaseActivity implements View.OnClickListener {

	/**
	 * Used as msg.what for success; it must not equal 100, which processHandlerMsg treats as the
	 * failure case.
	 */
	private static final int MSG_WHAT_ADD_SUCCESS = 0;
	private EditText editText;
	private TextView sureTextView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_add_hour, null);
		editText = getViewByID(view, R.id.et_user_hour);
		sureTextView = getViewByID(view,R.id.tv_add_hour_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.class_hour_title);
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_add_hour_sure:
				sureAddHour();
				break;
		}
	}

	private void sureAddHour() {
		// Trimming makes whitespace-only input count as empty, so "  " is rejected like "".
		final String hour = editText.getText().toString().trim();
		if (TextUtils.isEmpty(hour)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_class_hour);
			return;
		}
		// The student id is read before the thread starts, but the class id is read from getIntent
		// inside the thread; both come from the same launching intent.
		final String p_user_id = getIntent().getStringExtra("p_user_id");
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = TeacherDataManger.addClassMemberHours(getIntent().getStringExtra("organization_class_id"), p_user_id,hour);
				int responceCode = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				// Only response code 100 counts as success; every other code, including -1, goes
				// to the error path.
				if (100 == responceCode) {
					HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_ADD_SUCCESS, responceCode, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case MSG_WHAT_ADD_SUCCESS:
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				setResult(RESULT_OK);
				finish();
				break;
			// Failures arrive here with msg.what 100. An arg1 of -1 shows the generic
			// network-error string; any other code shows the text returned by the server.
			case 100:
				if (-1 == msg.arg1) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}else {
					HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				}
				break;
		}
	}

}
