/*
 * A settings menu that opens the message-hint, feedback and about pages, and shows and clears the
 * size of the cache directory ConstantParam.BASE_CACHR_DIR in clearTextView through ClearUtils.
 * The activity registers itself with HHActivityUtils when set up. processHandlerMsg is empty
 * because nothing here posts handler messages.
 */
package com.lanletia.duida.ui.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHActivityUtils;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.base.AboutUpwardDaysActivity;
import com.lanletia.duida.base.HelpAndFeedbackActivity;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.utils.ClearUtils;

/**
 * 设置界面
 * 
 */
public class UserSettingActivity extends HHBaseActivity implements
		View.OnClickListener {

	/* 控件声明区域 */
	private TextView hintTextView, suggestTextView, clearTextView,
			aboutWeTextView;
	private LinearLayout clearLinearLayout;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_setting,
				null);
		hintTextView = (TextView) getViewByID(view, R.id.tv_setting_news_hint);
		suggestTextView = (TextView) getViewByID(view, R.id.tv_setting_suggest);
		clearTextView = (TextView) getViewByID(view, R.id.tv_setting_clear);
		aboutWeTextView = (TextView) getViewByID(view,
				R.id.tv_setting_about_we);
		clearLinearLayout = (LinearLayout) getViewByID(view,
				R.id.ll_user_setting_clear);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.setting);
		// Adds this activity to the list kept by HHActivityUtils.
		HHActivityUtils.getInstance().addActivity(this);
		// The cache size is computed when the page is set up and written into clearTextView.
		ClearUtils.getInstance().getCacheSize( ConstantParam.BASE_CACHR_DIR, clearTextView, getPageContext());
	}

	@Override
	public void initListeners() {
		hintTextView.setOnClickListener(this);
		suggestTextView.setOnClickListener(this);
		aboutWeTextView.setOnClickListener(this);
		// The whole row takes the clear click, not only the size text.
		clearLinearLayout.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_setting_news_hint:
			// 消息提示
			Intent hintIntent = new Intent(getPageContext(),
					UserSettingHintActivity.class);
			startActivity(hintIntent);
			break;
		case R.id.tv_setting_suggest:
			// 意见反馈
			Intent suggestIntent = new Intent(getPageContext(),
					HelpAndFeedbackActivity.class);
			startActivity(suggestIntent);
			break;
		case R.id.tv_setting_about_we:
			Intent aboutUswardIntent = new Intent(getPageContext(),AboutUpwardDaysActivity.class);
			startActivity(aboutUswardIntent);
			break;
		case R.id.ll_user_setting_clear:
			 // Uses the same directory and text view that getCacheSize used; the final argument
			 // true is passed as is.
			 ClearUtils.getInstance().clear( ConstantParam.BASE_CACHR_DIR, clearTextView, getPageContext(),true);
			 break;
		}
	}

}
