/*
 * About screen that inflates its layout, finds the version label, and fills it by formatting the
 * about_version string with the version name from AppUtils.
 */
package com.lanletia.duida.base;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.utils.AppUtils;

/**
 * 关于我们
 * 显示应用图标、名称和当前版本号
 */
public class AboutUpwardDaysActivity extends HHBaseActivity {

	private TextView versionTextView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_about_upward_days, null);
		versionTextView = getViewByID(view, R.id.tv_about_version);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.about_title);
		// The format string needs one placeholder for the version name.
		versionTextView.setText(String.format(getString(R.string.about_version), AppUtils.getVerName()));
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void processHandlerMsg(Message msg) {

	}
}
