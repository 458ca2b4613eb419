/*
 * Ends the current session and sends the user back to login. On start it empties the top bar,
 * cancels all notifications, resets stored user info and logs out of RongIM; the confirm text and
 * the back key then both open LoginActivity in a new task and finish this screen.
 */
package com.lanletia.duida.ui.rong;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.utils.UserInfoUtils;

import io.rong.imkit.RongIM;

/**
 * @function 登录控制器
 */
public class OnlyOneLoginActivity extends HHBaseActivity implements View.OnClickListener {
	private TextView textView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.rong_activity_only_one_login, null);
		textView = HHViewHelper.getViewByID(view, R.id.tv_only_one_login_sure);
		return view;
	}

	@Override
	public void initValues() {
		getBaseTopLayout().removeAllViews();
		NotificationManager notificationManager = (NotificationManager) getPageContext().getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		UserInfoUtils.resetUserInfo(getPageContext());
		//退出融云服务器
		RongIM.getInstance().logout();

	}

	@Override
	public void initListeners() {
		textView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(getPageContext(), LoginActivity.class);
		// NEW_TASK with CLEAR_TASK drops every activity in the old task, so back from the login
		// screen cannot return to screens of the ended session.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts; held-key repeats go to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(getPageContext(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
