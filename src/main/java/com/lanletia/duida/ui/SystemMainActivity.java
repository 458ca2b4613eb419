/*
 * Shows the system message list in a SystemFragment and puts the unread count in the page title.
 * setNOReadCount fetches the count on a plain thread and posts it in arg1 of a GET_NO_READ_COUNT
 * message, and processHandlerMsg rebuilds the title from it. A failed fetch goes through the error
 * helper and leaves the title unchanged.
 */
package com.lanletia.duida.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.SystemDataManger;
import com.lanletia.duida.fragment.SystemFragment;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 系统消息
 * 显示系统消息列表（SystemFragment，isMain为false），标题上显示未读数量
 */
public class SystemMainActivity extends HHBaseActivity {

	private static final int GET_NO_READ_COUNT = 0;

	@Override
	public View initView() {
		return View.inflate(getPageContext(), R.layout.activity_system_main, null);
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.system_news);
		// The fragment manager restores an existing fragment when the activity is recreated, so
		// adding one only when none is found avoids stacking a second list.
		if (getSupportFragmentManager().findFragmentById(R.id.fl_system_main) == null) {
			SystemFragment fragment = new SystemFragment();
			Bundle bundle = new Bundle();
			// Passed as a fragment argument so the list knows it is not on the main page.
			bundle.putBoolean("isMain", false);
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.fl_system_main, fragment).commit();
		}
		setNOReadCount();
	}

	@Override
	public void initListeners() {

	}

	/**
	 * 获取未读的系统消息数量，显示在标题上
	 */
	public void setNOReadCount() {
		new Thread() {
			@Override
			public void run() {
				String json = SystemDataManger.getNoReadCount(UserInfoUtils.getUserID(getPageContext()));
				int code = JsonParse.getResponceCode(json);
				if (100 == code) {
					Message msg = getNewHandlerMessage();
					msg.what = GET_NO_READ_COUNT;
					// A missing or non-numeric unread_count becomes 0, which shows the plain
					// title.
					msg.arg1 = TurnsUtils.getInt(JsonParse.getResult(json, "result", "unread_count"), 0);
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(json));
				}
			}
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_NO_READ_COUNT:
			if (msg.arg1 > 0) {
				// For a count of 3, the format string receives the plain title and "3".
				setPageTitle(String.format(getString(R.string.system_news_count), getString(R.string.system_news), msg.arg1 + ""));
			} else {
				setPageTitle(R.string.system_news);
			}
			break;
		default:
			// 获取未读数量失败时保持原来的标题
			break;
		}
	}
}
