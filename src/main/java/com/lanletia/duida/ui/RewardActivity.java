/*
 * Shows a reward notice from the intent's "content" extra, and on confirm or back closes through
 * close(), which marks the linked system message read first. close() is guarded by isClosing, so
 * repeated taps or back presses start at most one request. The request runs on a plain thread and
 * reports back through the page handler. processHandlerMsg finishes with RESULT_OK whatever the
 * server answered, so the caller sees the notice as handled.
 */
package com.lanletia.duida.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 打赏通知
 * 显示"content"，关闭时把"info_id"对应的系统消息设为已读，并返回RESULT_OK（首页据此打开下一条）
 */
public class RewardActivity extends HHBaseActivity implements View.OnClickListener {

	private static final int UPDATE_SYSTEM_STATE = 0;

	private TextView contentTextView;
	private TextView sureTextView;
	/**
	 * 已经在设为已读，防止重复点击
	 */
	private boolean isClosing = false;

	@Override
	public View initView() {
		// The base top bar is emptied, so the notice shows without a title bar.
		getBaseTopLayout().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.activity_reward, null);
		contentTextView = getViewByID(view, R.id.tv_reward_content);
		sureTextView = getViewByID(view, R.id.tv_reward_sure);
		return view;
	}

	@Override
	public void initValues() {
		contentTextView.setText(getIntent().getStringExtra("content"));
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_reward_sure) {
			close();
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called; back always goes through close(), so the read state is sent before
		// leaving.
		close();
	}

	/**
	 * 设为已读后关闭；没有info_id时直接关闭
	 */
	private void close() {
		if (isClosing) {
			return;
		}
		// Never reset: once set, the page is already on its way to finishing.
		isClosing = true;
		final String infoId = getIntent().getStringExtra("info_id");
		if (TextUtils.isEmpty(infoId)) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
		new Thread() {
			@Override
			public void run() {
				String json = UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()), infoId);
				int code = JsonParse.getResponceCode(json);
				// The code is posted whatever its value, so failures arrive as UPDATE_SYSTEM_STATE
				// rather than as an error message.
				HandlerUtils.sendHandlerMessage(getHandler(), UPDATE_SYSTEM_STATE, code, HandlerUtils.getHandlerMsg(json));
			}
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case UPDATE_SYSTEM_STATE:
			// 设为已读失败时只提示，通知已经看过，同样关闭
			if (msg.arg1 == -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else if (msg.arg1 != 100 && !TextUtils.isEmpty((String) msg.obj)) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
}
