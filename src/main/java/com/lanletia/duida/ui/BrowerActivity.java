/*
 * Shows a web page through the base browser screen and, when launched with an "info_id" extra,
 * reports that system message to the server on a background thread along with the current user's
 * id.
 */
package com.lanletia.duida.ui;

import android.text.TextUtils;

import com.lanletia.duida.base.BaseBrowerActivity;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 显示网页信息
 *
 */
public class BrowerActivity extends BaseBrowerActivity {
	@Override
	public void initValues() {
		super.initValues();
		//有消息ID时更新系统消息状态
		if (!TextUtils.isEmpty(getIntent().getStringExtra("info_id"))) {
			upDataSystemNews();
		}
	}

	private void upDataSystemNews(){
		new Thread(){
			@Override
			public void run() {
				super.run();
				UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()),getIntent().getStringExtra("info_id"));
			}
		}.start();

	}

	@Override
	protected String getUrlInThread() {
		return null;
	}
}
