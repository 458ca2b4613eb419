/*
 * Shows and toggles whether push messages are on for the current user. onPageLoad starts getIsPush
 * and marks loading as successful without waiting, so the page appears before the state is known.
 * Worker threads store the server's is_push value in isPush. processHandlerMsg then shows it as an
 * on or off drawable on the right of hintTextView. A tap calls editIsPush, which sends only the
 * user ID, so the server decides the new state and the returned is_push replaces isPush.
 */
package com.lanletia.duida.ui.user;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 消息设置
 * 
 */
public class UserSettingHintActivity extends HHBaseDataActivity implements
		View.OnClickListener {
	private static final int GET_IS_PUSH = 0;
	private static final int EDIT_IS_PUSH = 1;
	/**
	 * Written by worker threads and read on the UI thread; "1" is drawn as on and any other value,
	 * including null, as off.
	 */
	private String isPush;
	/* 控件声明区域 */
	private TextView hintTextView;
	/* 业务数据声明区域 */
	private String voice_is_open = "1";

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.setting);
		return false;
	}

	@Override
	public void onPageLoad() {
		getIsPush();
		// Success is set straight after the thread starts, so the reply only changes the icon
		// later.
		changeLoadState(HHLoadState.SUCCESS);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_receive_msg, null);
		hintTextView = (TextView) getViewByID(view, R.id.tv_setting_hint);

		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.setting);
	}

	@Override
	public void initListeners() {
		hintTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_setting_hint:
			editIsPush();
			break;
		}
	}

	/**
	 * 获取消息推送状态
	 */
	private void getIsPush() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserCenterDataManager
						.getIsPush(UserInfoUtils.getUserInfo(
								getPageContext(), "user_id"));
				int responceCode = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				// isPush is set whatever the response code is, but processHandlerMsg only reads it
				// when arg1 is 100.
				isPush = JsonParse.getResult(result, "result", "is_push");
				HandlerUtils.sendHandlerMessage(getHandler(), GET_IS_PUSH,
						responceCode, msg);
			}
		}).start();
	}

	/**
	 * 编辑消息推送状态
	 */
	private void editIsPush() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.hh_loading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserCenterDataManager
						.editIsPush(UserInfoUtils.getUserInfo(
								getPageContext(), "user_id"));
				int responceCode = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (responceCode == 100) {
					// The new state is stored only on success, so a failed toggle keeps the icon
					// as it was.
					isPush = JsonParse.getResult(result, "result", "is_push");
					HHLog.i("dev", "isEdit==edit==" + isPush);
					HandlerUtils.sendHandlerMessage(getHandler(),
							EDIT_IS_PUSH, responceCode, msg);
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
		case GET_IS_PUSH:
			if (100 == msg.arg1) {
				HHLog.i("dev", "ispush" + isPush);
				if ("1".equals(isPush)) {
					hintTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.map_on, 0);
				} else {
					hintTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.check_privacy_close, 0);
				}
			} else {
				// When the query fails, the icon falls back to the on drawable rather than the off
				// one.
				hintTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.map_on, 0);
			}
			break;
		case EDIT_IS_PUSH:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			HHLog.i("dev", "EDIT_IS_PUSH==ispush==" + isPush);
			if ("1".equals(isPush)) {
				hintTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.map_on, 0);
			} else {
				hintTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.check_privacy_close, 0);
			}
			break;

		// Error replies: a server message is shown unless arg1 is -1, which shows a network error.
		case 100:
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						(String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
			}
			break;
		}
	}
}
