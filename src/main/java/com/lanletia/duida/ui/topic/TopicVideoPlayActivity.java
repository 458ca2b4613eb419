/*
 * Plays one video whose address, cover and optional title come from intent extras, inside a
 * VideoLayout built at runtime and added to the page layout. The layout reports full-screen
 * changes through a callback that hides or shows the top bar. The back key leaves full screen
 * before closing the page, and pause, restart and destroy are forwarded to the layout.
 */
package com.lanletia.duida.ui.topic;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.LiveInfoModel;
import com.lanletia.duida.view.VideoLayout;

/**
 * 话题视频播放
 * 播放"url"的视频，"img"为封面，"title"不为空时作为标题
 */
public class TopicVideoPlayActivity extends HHBaseActivity {

	private LinearLayout parentLayout;
	private VideoLayout videoLayout;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_topic_video_play, null);
		parentLayout = getViewByID(view, R.id.ll_topic_video_play);
		return view;
	}

	@Override
	public void initValues() {
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			setPageTitle(title);
		}
		// The model only carries the video address and the cover image into bindVideoValue.
		LiveInfoModel model = new LiveInfoModel();
		model.setLink_url(getIntent().getStringExtra("url"));
		model.setThumb_img(getIntent().getStringExtra("img"));
		videoLayout = new VideoLayout(getPageContext());
		// Full width with wrapped height, so the video layout decides its own height.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		parentLayout.addView(videoLayout, params);
		// 全屏时隐藏标题栏，退出全屏时再显示
		videoLayout.bindVideoValue(model, new BaseCallBack() {
			@Override
			public void callBack(Object object) {
				// The callback object must be a Boolean; any other type would throw
				// ClassCastException here.
				boolean isFull = (Boolean) object;
				getBaseTopLayout().setVisibility(isFull ? View.GONE : View.VISIBLE);
			}
		});
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onBackPressed() {
		// 全屏时返回键先退出全屏
		if (videoLayout != null && videoLayout.isFullScreen()) {
			videoLayout.shrinkVideoView();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// videoLayout is null until initValues runs, so each forwarded lifecycle call checks it
		// first.
		if (videoLayout != null) {
			videoLayout.onPause();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (videoLayout != null) {
			videoLayout.onRestart();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoLayout != null) {
			videoLayout.onDestroy();
		}
	}
}
