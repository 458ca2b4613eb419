/*
 * Shows a web page whose URL comes from the "url" argument inside a WebView, and fades the view in
 * once a page finishes loading. After each page loads it injects a script that sends every image
 * tap to a Java bridge, which opens an enlarged image viewer. Links load in the same view, and
 * each one clicked after the first page counts toward historyCount, which lets the static
 * clickBack step back through them. webView and historyCount are static and shared by all
 * instances: initView hands them to the newest instance, and onDestroy clears them only while the
 * dying instance still owns them.
 */
package com.lanletia.duida.fragment.shops;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.model.shops.ShopsGoodsGalleryListModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.view.ItemWebView;

import java.util.ArrayList;

/**
 * 功能介绍：清单内容的webview界面
 */
public class GoodsDetailWebViewFragment extends HHBaseDataFragment {

	private static final int GET_HEPTER = 0;

	/**
	 * Static so the static clickBack can reach it; it belongs to whichever instance ran initView
	 * last.
	 */
	private static ItemWebView webView;

	//本实例自己的webview
	private ItemWebView ownWebView;

	private String path;

	//用于判断当前是否为第一次加载
	private boolean isFirstLoad = true;

	private boolean top = true;

	//回退时候的次数
	private static int historyCount = 0;


	@Override
	public boolean initOnCreate() {
		// Arguments must carry "url"; loading it is deferred to initValues.
		path = getArguments().getString("url");
		changeLoadState(HHLoadState.SUCCESS);
		return false;
	}

	@Override
	public View initView() {
		View inflate = View.inflate(getPageContext(), R.layout.include_goods_detail_bottom, null);
		webView = (ItemWebView) getViewByID(inflate, R.id.wv_goods_detail);
		ownWebView = webView;
		// Resets the shared count so back presses never replay navigations from an earlier
		// instance.
		historyCount = 0;
		return inflate;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initValues() {
		getBaseTopLayout().removeAllViews();

		final AlphaAnimation animation = new AlphaAnimation(0,1);
		animation.setDuration(800);
		animation.setFillAfter(true);
		// The bridge name "imagelistner" must match the window.imagelistner call in the script
		// that addImageClickListner injects.
		webView.addJavascriptInterface(new JavascriptInterface(getPageContext()), "imagelistner");
		if (Build.VERSION.SDK_INT >= 21) {
			WebSettings settings = webView.getSettings();
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		//图片自适应
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(path);
		// Stays hidden until onPageFinished makes it visible and plays the 800 ms fade-in.
		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new WebViewClient(){
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				changeLoadState(HHLoadState.SUCCESS);
				webView.setVisibility(View.VISIBLE);
				webView.setAnimation(animation);
				animation.start();
				addImageClickListner();
				// From here on, links that shouldOverrideUrlLoading intercepts are counted, so the
				// starting page itself never becomes a back step.
				isFirstLoad = false;
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this view.
				webView.loadUrl(url);
				if(!isFirstLoad){
					historyCount++;
				}
				return true;
			}

		});
	}

	@Override
	public void initListeners() {

	}


	@Override
	public void onPageLoad() {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null){
			webView.onResume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the static view, so clearing it
		// unconditionally would break that instance's back handling.
		if (webView == ownWebView) {
			webView = null;
			historyCount = 0;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= 11) {
			if (webView != null){
				webView.onPause();
			}
		}
	}

	/**
	 * 点击活动界面返回键结束此界面
	 */
	public static boolean clickBack(int keyCode, KeyEvent event) {
		// Consumes the back key only while counted navigations remain; for example, after two link
		// clicks the count is 2, so two back presses go back in the page and the third returns
		// false for the activity to handle.
		if (keyCode == KeyEvent.KEYCODE_BACK && historyCount != 0) {
			webView.goBack();
			historyCount -- ;
			return true;
		}
		return false;
	}

	/**
	 * 用来图片的点击事件
	 */
	private void addImageClickListner() {
		// 设置本地调用对象及其接口
		webView.loadUrl("javascript:(function(){"+
				"var objs = document.getElementsByTagName(\"img\"); " +
				"for(var i=0;i<objs.length;i++) " +
				" { "+ "   objs[i].onclick=function() " + " { " +
				"       window.imagelistner.openImage(this.src);  "+
				" }" + " }" + "})()");
	}

	// 注入js函数监听：相当于Android里面设置点击事件
	public class JavascriptInterface{
		private Context context;
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		@android.webkit.JavascriptInterface
		public void openImage(String img){
			//点击图片放大
			ArrayList<ShopsGoodsGalleryListModel> imgList = new ArrayList<ShopsGoodsGalleryListModel>();

			// The single tapped URL fills the thumb, big and source fields, and the viewer opens
			// on index 0 of a one-item list.
			ShopsGoodsGalleryListModel model = new ShopsGoodsGalleryListModel();
			model.setThumb_img(img);
			model.setBig_img(img);
			model.setSource_img(img);

			imgList.add(model);

			CommonUtils.lookBigImg(context,imgList, 0);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
			case GET_HEPTER:
				int pageState = msg.arg1;
			// Only an arg1 of 100 gives SUCCESS; -1 and every other value give FAILED.
			switch (pageState) {
				case -1:
					changeLoadState(HHLoadState.FAILED);
					break;
				case 100:
					changeLoadState(HHLoadState.SUCCESS);
					break;
				default:
					changeLoadState(HHLoadState.FAILED);
					break;
			}
			break;
			default:
			break;
		}
	}
}
