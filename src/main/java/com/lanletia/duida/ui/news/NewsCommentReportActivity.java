/*
 * Lets the user report a news comment, whose id arrives in the "comment_id" extra, with a typed
 * reason. Tapping the confirm text trims the reason, sends it on a background thread and, on
 * response code 100, posts a TOPIC_REPORT message that shows the server text and closes the
 * screen; other codes go through HandlerUtils.sendHandlerErrorMsg and end as a toast.
 */
package com.lanletia.duida.ui.news;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.NewsDataManger;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

public class NewsCommentReportActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText reasonEditText;
	private TextView sureTextView;
	private static final int TOPIC_REPORT = 1;

	@Override
	public View initView() {
		setPageTitle(R.string.report);
		View moreView = View.inflate(getPageContext(), R.layout.activity_user_topic_list_report, null);
		reasonEditText = (EditText) getViewByID(moreView, R.id.et_userinfo_topiclist_report_reason);
		sureTextView = (TextView) getViewByID(moreView, R.id.tv_user_topiclist_report_sure);
		return moreView;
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
		case R.id.tv_user_topiclist_report_sure:
			newsReport();
			break;
		}
	}

	private void newsReport() {
		// A reason made only of whitespace is trimmed to empty and rejected with a toast before
		// any request.
		final String reason = reasonEditText.getText().toString().trim();
		if (TextUtils.isEmpty(reason)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.us_topic_list_report_msg);
			return;
		}
		final String user_id = UserInfoUtils.getUserID(getPageContext());
		final String key_id = getIntent().getStringExtra("comment_id");
		new Thread() {
			public void run() {
				String topiclist_report = NewsDataManger.addNewsReportInfo(user_id, key_id, reason);
				String msg = HandlerUtils.getHandlerMsg(topiclist_report);
				int state = JsonParse.getResponceCode(topiclist_report);
				if (state == 100) {
					// The success code is passed along with the server text, which the handler
					// shows as a toast.
					HandlerUtils.sendHandlerMessage(getHandler(), TOPIC_REPORT, state, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), state, msg);
				}
			};
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case TOPIC_REPORT:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// The screen closes only on success, so after an error the typed reason stays for
			// another attempt.
			finish();
			break;
		case 100:
			// An arg1 of -1 shows the generic network error; otherwise the server text in obj is
			// shown.
			if (msg.arg1 == -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		}
	}
}
