/*
 * Abstract web page screen that hands its views, WebView setup, toolbar and cleanup to a lazily
 * created BaseBrowerHelper. onPageLoad runs the subclass's getUrlInThread on a background thread,
 * turns its return value into a URL through the helper and posts it back as a GET_URL message.
 * processHandlerMsg then stores the URL and switches to success, or to failed when it is empty.
 * The back key first steps back through web history.
 */
package com.lanletia.duida.base;

import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 显示网页的基类
 * 标题来自"title"；网址在子线程中由getUrlInThread得到：返回null时用"url"，
 * 返回服务器的JSON时取result里setUrlKey设置的字段（默认url）
 */
public abstract class BaseBrowerActivity extends HHBaseDataActivity {
	/**
	 * 取到网址的消息，和子类自己的消息区分开
	 */
	private static final int GET_URL = 10001;

	private BaseBrowerHelper browerHelper;

	/**
	 * 在子线程中调用
	 *
	 * @return 网址、服务器返回的数据，或者null（使用intent里的url）
	 */
	protected abstract String getUrlInThread();

	/**
	 * Lazy creation lets a subclass call setUrlKey before initView.
	 */
	private BaseBrowerHelper getBrowerHelper() {
		if (browerHelper == null) {
			browerHelper = new BaseBrowerHelper(this);
		}
		return browerHelper;
	}

	/**
	 * @param urlKey 网址在服务器返回数据result里的字段名
	 */
	protected void setUrlKey(String urlKey) {
		getBrowerHelper().setUrlKey(urlKey);
	}

	@Override
	public boolean initOnCreate() {
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			setPageTitle(title);
		}
		return false;
	}

	@Override
	public void onPageLoad() {
		new Thread() {
			@Override
			public void run() {
				// Both getUrlInThread and readUrl run off the main thread, so either may block.
				String url = getBrowerHelper().readUrl(getUrlInThread(), getIntent());
				Message msg = getNewHandlerMessage();
				msg.what = GET_URL;
				msg.obj = url;
				sendHandlerMessage(msg);
			}
		}.start();
	}

	@Override
	public View initView() {
		return getBrowerHelper().createView();
	}

	@Override
	public void initValues() {
		getBrowerHelper().initValues();
	}

	@Override
	public void initListeners() {
		getBrowerHelper().initListeners();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		if (msg.what == GET_URL) {
			String url = (String) msg.obj;
			// Null or empty, including the empty string readUrl gives for a response code other
			// than 100, shows the failed state.
			if (TextUtils.isEmpty(url)) {
				changeLoadState(HHLoadState.FAILED);
			} else {
				// Stored before the state change; the helper's initValues loads only a URL that is
				// already set.
				getBrowerHelper().setUrl(url);
				changeLoadState(HHLoadState.SUCCESS);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 网页能后退时先后退
		if (keyCode == KeyEvent.KEYCODE_BACK && getBrowerHelper().goBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The helper detaches and destroys the WebView before the activity's own teardown.
		getBrowerHelper().destroy();
		super.onDestroy();
	}

	/**
	 * Null before initView and after onDestroy.
	 */
	protected WebView getWebView() {
		return getBrowerHelper().getWebView();
	}

	/**
	 * @return 网页上方的布局，可以添加内容
	 */
	protected LinearLayout getWebTopLayout() {
		return getBrowerHelper().getWebTopLayout();
	}

	/**
	 * @return 网页下方的后退/前进/刷新工具栏
	 */
	protected LinearLayout getWebBottomToolLayout() {
		return getBrowerHelper().getWebBottomToolLayout();
	}
}
