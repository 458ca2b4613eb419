/*
 * Help-entry web page: the URL comes from SystemDataManger for the helper_id intent extra, and the
 * bottom web toolbar is hidden.
 */
package com.lanletia.duida.base;

import android.view.View;

import com.lanletia.duida.data.SystemDataManger;

/**
 *  帮助列表webView
 */
public class WebViewHelperActivity extends BaseBrowerActivity {
	@Override
	protected String getUrlInThread() {
		return SystemDataManger.getUrl(getIntent().getStringExtra("helper_id"));
	}
	
	@Override
	public void initValues() {
		super.initValues();
		getWebBottomToolLayout().setVisibility(View.GONE);
	}
}
