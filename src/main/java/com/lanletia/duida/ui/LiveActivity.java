/*
 * Plays a live stream for a limited time: the URL and a duration in seconds come from the
 * launching Intent, a VideoLayout is built in code to fill the player container and bound to a
 * LiveInfoModel, and a CountDownTimer pauses the video and closes the page when the time runs out.
 * Pause, restart and destroy are forwarded to the VideoLayout, and the timer is cancelled on
 * destroy.
 */
package com.lanletia.duida.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.model.LiveInfoModel;
import com.lanletia.duida.view.VideoLayout;

public class LiveActivity extends HHBaseActivity {

	private LinearLayout parentLayout;
	private VideoLayout videoLayout;
	private int endTime;
	private CountDownTimer countDownTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the screen on for as long as this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_live, null);
		parentLayout = (LinearLayout) getViewByID(view, R.id.ll_video_player);
		return view;
	}

	@Override
	public void initValues() {
		getBaseTopLayout().removeAllViews();
		LiveInfoModel model = new LiveInfoModel();
		model.setLink_url(getIntent().getStringExtra("live_url"));
		model.setThumb_img("");
		videoLayout = new VideoLayout(getPageContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parentLayout.addView(videoLayout, params);
		videoLayout.bindVideoValue(model);
		// A missing end_time falls back to 1, so the page closes after about one second; end_time
		// 90 gives a 90000 ms timer ticking every 1000 ms.
		endTime=getIntent().getIntExtra("end_time",1);
		/***
		 * 倒计时
		 */
		countDownTimer = new CountDownTimer(endTime*1000, 1000) {
			public void onTick(long millisUntilFinished) {
				endTime -= 1000;
			}

			public void onFinish() {
				LiveActivity.this.videoLayout.onPause();
				finish();
			}
		}.start();
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void processHandlerMsg(android.os.Message msg) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoLayout != null) {
			videoLayout.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onFinish from later calling finish on an already destroyed activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (videoLayout != null) {
			videoLayout.onDestroy();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (videoLayout != null) {
			videoLayout.onRestart();
		}
	}
}
