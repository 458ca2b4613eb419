/*
 * Shared web page logic for both browser base activities. It resolves the URL, inflates the layout
 * with its top area, progress bar, WebView and back/forward/refresh toolbar, and configures and
 * tears down the WebView. Calls must come in order: readUrl on a worker thread, setUrl,
 * createView, initValues, initListeners, then destroy. initValues and initListeners use views that
 * only createView assigns.
 */
package com.lanletia.duida.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;

/**
 * 网页页面的公共部分，BaseBrowerActivity和BaseBrowserWithShareActivity共用：
 * 取网址、网页上方可添加内容的布局、进度条、WebView和底部的后退/前进/刷新工具栏
 */
class BaseBrowerHelper implements View.OnClickListener {
	/**
	 * 网址在服务器返回数据result里的字段名，默认是url
	 */
	private String urlKey = "url";
	/**
	 * Loaded by initValues only when set before it runs; setting it later does not reload the
	 * page.
	 */
	private String url;

	/**
	 * Used as the Context for inflation.
	 */
	private final Activity activity;
	private LinearLayout webTopLayout;
	private LinearLayout webBottomToolLayout;
	private ProgressBar progressBar;
	private WebView webView;
	private TextView backTextView, forwardTextView, refreshTextView;

	BaseBrowerHelper(Activity activity) {
		this.activity = activity;
	}

	void setUrlKey(String urlKey) {
		this.urlKey = urlKey;
	}

	/**
	 * 在子线程中调用：由getUrlInThread的返回值得到网址。
	 * null时用intent里的"url"；服务器返回的JSON取result里urlKey字段（返回码不是100时为空）；其他内容就是网址本身
	 */
	String readUrl(String result, Intent intent) {
		// null means the subclass supplied nothing, so the intent's "url" extra is used, which may
		// itself be null.
		if (result == null) {
			return intent.getStringExtra("url");
		}
		String trimmed = result.trim();
		// After trimming, a leading brace marks a JSON reply. Code 100 yields the urlKey field of
		// result, any other code yields an empty string, and anything else is returned trimmed as
		// the address.
		if (trimmed.startsWith("{")) {
			if (JsonParse.getResponceCode(trimmed) != 100) {
				return "";
			}
			// Reads the urlKey field inside the result object; the default key is url.
			return JsonParse.getResult(trimmed, "result", urlKey);
		}
		return trimmed;
	}

	void setUrl(String url) {
		this.url = url;
	}

	View createView() {
		View view = View.inflate(activity, R.layout.activity_base_brower, null);
		webTopLayout = HHViewHelper.getViewByID(view, R.id.ll_brower_web_top);
		progressBar = HHViewHelper.getViewByID(view, R.id.pb_brower);
		webView = HHViewHelper.getViewByID(view, R.id.wv_brower);
		webBottomToolLayout = HHViewHelper.getViewByID(view, R.id.ll_brower_web_bottom_tool);
		backTextView = HHViewHelper.getViewByID(view, R.id.tv_brower_back);
		forwardTextView = HHViewHelper.getViewByID(view, R.id.tv_brower_forward);
		refreshTextView = HHViewHelper.getViewByID(view, R.id.tv_brower_refresh);
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	void initValues() {
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are on so script-driven pages work; the wide viewport with
		// overview mode fits wide pages to the screen width.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 链接在本页面中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading in the same WebView and returning true keeps navigation inside this
				// page.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// History changes once a page finishes, so the toolbar dimming is refreshed then.
				refreshToolState();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				// The bar hides at 100 and shows again when a new load reports lower progress.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
		// A null or empty URL leaves the WebView blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
		// Run once up front so back and forward start dimmed before any page loads.
		refreshToolState();
	}

	void initListeners() {
		backTextView.setOnClickListener(this);
		forwardTextView.setOnClickListener(this);
		refreshTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_brower_back:
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.tv_brower_forward:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.tv_brower_refresh:
			// Reload always runs, while back and forward do nothing when history does not allow
			// them.
			webView.reload();
			break;
		default:
			break;
		}
	}

	/**
	 * 不能后退/前进时工具栏对应的文字变灰
	 */
	private void refreshToolState() {
		// Example: on the first page canGoBack is false, so back shows at 0.4 alpha while forward
		// depends on history.
		backTextView.setAlpha(webView.canGoBack() ? 1f : 0.4f);
		forwardTextView.setAlpha(webView.canGoForward() ? 1f : 0.4f);
	}

	/**
	 * @return 网页能后退时后退并返回true
	 */
	boolean goBack() {
		// The null check makes this return false before createView or after destroy, so the key
		// falls through to normal handling.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	void destroy() {
		if (webView != null) {
			// Removed from its parent before destroy so the view tree no longer holds a destroyed
			// WebView.
			if (webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.destroy();
			// Cleared so goBack and a second destroy become no-ops.
			webView = null;
		}
	}

	WebView getWebView() {
		return webView;
	}

	LinearLayout getWebTopLayout() {
		return webTopLayout;
	}

	LinearLayout getWebBottomToolLayout() {
		return webBottomToolLayout;
	}
}
