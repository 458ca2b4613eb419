/*
 * Lets the user type a reason and report an item whose type, user_id and key_id arrive as intent
 * extras. The confirm click checks the reason, then a worker thread posts the report and hands the
 * server reply to processHandlerMsg through the handler. On success it shows the reply and closes
 * the page; otherwise it shows an error toast.
 */
package com.lanletia.duida.ui.topic;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.utils.HandlerUtils;

/**
 * 举报界面
 */
public class UserTopicListReportActivity extends HHBaseActivity implements View.OnClickListener {

	/**
	 * Success message code; it must stay distinct from 100, which processHandlerMsg treats as the
	 * failure path.
	 */
	private static final int TOPIC_REPORT = 1;// 话题举报

	private EditText reasonEditText;
	private TextView sureTextView;

	@Override
	public View initView() {
		setPageTitle(R.string.report);
		View view = View.inflate(getPageContext(), R.layout.activity_user_topic_list_report, null);
		reasonEditText = getViewByID(view, R.id.et_userinfo_topiclist_report_reason);
		sureTextView = getViewByID(view, R.id.tv_user_topiclist_report_sure);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_topiclist_report_sure:// 确定举报
			topicReport();
			break;
		default:
			break;
		}
	}

	private void topicReport() {
		final String reason = reasonEditText.getText().toString().trim();
		// Blank input, including spaces only since the text is trimmed, never reaches the server.
		if (TextUtils.isEmpty(reason)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.us_topic_list_report_msg);
			return;
		}
		final String user_id = getIntent().getStringExtra("user_id");
		final String key_id = getIntent().getStringExtra("key_id");
		final String type = getIntent().getStringExtra("type");
		// The network call runs off the main thread, and results come back only through getHandler
		// messages.
		new Thread() {
			public void run() {
				String result = TopicDataManager.addTopicReport(type, user_id, key_id, reason);
				String msg = JsonParse.getParamInfo(result, "msg");
				int responceCode = JsonParse.getResponceCode(result);
				// Only code 100 counts as accepted; every other code goes to the error path.
				if (responceCode == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), TOPIC_REPORT, responceCode, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
				}
			}
		}.start();

	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case TOPIC_REPORT:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			finish();
			break;
		case 100:
			// An arg1 of -1 is shown as a generic network error; other codes show the server's
			// message.
			if (msg.arg1 == -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		default:
			break;
		}
	}

}
