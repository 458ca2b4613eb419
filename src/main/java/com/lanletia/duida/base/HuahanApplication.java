/*
 * Sets up the whole app at startup: shared top-bar styling first, then the map, push, X5 web,
 * location, chat, Weibo and crash-report SDKs in onCreate. The static application field is
 * assigned in onCreate before the location request, which gets its context through
 * getMyApplicationContext, so that call works only once onCreate has run that far. The chat SDK's
 * default extension module is swapped for SampleExtensionModule. getResources pins the font scale
 * to the default so system font-size settings do not resize text.
 */
package com.lanletia.duida.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.huahan.hhbaseutils.HHLocationUtils;
import com.huahan.hhbaseutils.manager.HHUiTopManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHLoadViewInfo;
import com.huahan.hhbaseutils.ui.HHApplication;
import com.igexin.sdk.PushManager;
import com.lanletia.duida.R;
import com.lanletia.duida.ui.rong.AddFirendMessage;
import com.lanletia.duida.ui.rong.SampleExtensionModule;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.getui.GetuiIntentService;
import com.lanletia.duida.utils.getui.GetuiPushService;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import java.util.List;
import java.util.Map;

/**
 * 书写自己的Application 
 */
public class HuahanApplication extends HHApplication {
	/**
	 * Comma-separated list of Weibo permissions, passed to AuthInfo during onCreate.
	 */
	public static final String SCOPE = // 应用的权限
			"email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
					+ "follow_app_official_microblog," + "invitation_write";
	private static HuahanApplication application;

	private final static String tag = "HuahanApplication";

	@Override
	protected Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo() {
		return null;
	}

	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex is installed here, before onCreate, so classes in secondary dex files can be
		// loaded.
		super.attachBaseContext(base);
		// 打开多个dex包
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// These static top-bar values are shared by every page's top view built after this point.
		HHUiTopManager.mTopViewInfo.titleSize = 18;
		HHUiTopManager.mTopViewInfo.titleTextColor = ContextCompat.getColor(getApplicationContext(), R.color.black_text);
		HHUiTopManager.mTopViewInfo.backLeftDrawable = R.drawable.base_back;

		// 顶部导航分割线颜色
		HHUiTopManager.mTopViewInfo.topLineColor = ContextCompat.getColor(getApplicationContext(), R.color.background);

		// -----------百度地图初始化--------------
		SDKInitializer.initialize(this);
		// -----------百度地图初始化--------------

		// -----------个推初始化--------------
		PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
		PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
		// -----------个推初始化--------------
		application = this;

		//-----------腾讯文件初始化--------------
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

			@Override
			public void onViewInitFinished(boolean arg0) {
				Log.d("app", " onViewInitFinished is " + arg0);
			}

			@Override
			public void onCoreInitFinished() {
			}
		};
		// x5内核初始化接口
		QbSdk.initX5Environment(getApplicationContext(), cb);
		//-----------腾讯文件初始化--------------

		//保存地址经度和纬度
		HHLocationUtils.getInstance(getMyApplicationContext()).requestLocation(new HHLocationUtils.LocationListener() {
			@Override
			public void onGetLocation(BDLocation location) {
				// Coordinates are saved as strings under the keys "la" and "lo", and only when the
				// location result is accepted; otherwise the earlier values stay.
				if (HHLocationUtils.getLocationResult(location)) {
					double lat = location.getLatitude();
					double lon = location.getLongitude();
					UserInfoUtils.saveUserInfo(getApplicationContext(), "la", lat + "");
					UserInfoUtils.saveUserInfo(getApplicationContext(), "lo", lon + "");
				}

			}
		});

		//-----------融云聊天初始化-----------
		RongIM.init(this);
		// 注册自己写的消息模板
		try {
			// The custom message type is registered right after RongIM.init; any exception is
			// caught so the rest of the SDK setup still runs.
			RongIM.registerMessageType(AddFirendMessage.class);
		}catch (Exception e){}

		//设置自定义布局
		setMyExtensionModule();
		//-----------融云聊天初始化-----------

		//-----------微博分享初始化-----------
		/**
		 * 第一个参数：应用程序上下文
		 * 第二个参数：应用程序信息
		 */
		WbSdk.install(this,new AuthInfo(this,"WEIBO_APP_KEY", "http://www.sina.com", SCOPE));
		//-----------微博分享初始化-----------


		//-----------腾讯Bugly初始化-----------
		CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", true);
		//-----------腾讯Bugly初始化-----------

	}

	/**
	 * 设置自己的消息布局
	 */
	private void setMyExtensionModule() {
		// Only the first DefaultExtensionModule found is replaced; if the list is null or holds
		// none, the modules are left unchanged.
		IExtensionModule defaultModule = null;
		List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();

		if (moduleList != null) {
			for (IExtensionModule module : moduleList) {
				if (module instanceof DefaultExtensionModule) {
					defaultModule = module;
					break;
				}
			}
			if (defaultModule != null) {
				RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
				RongExtensionManager.getInstance().registerExtensionModule(new SampleExtensionModule());
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Calling getResources here reapplies the default configuration when the new configuration
		// carries a non-default font scale.
		if (newConfig.fontScale != 1)// 非默认值
			getResources();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Any font scale other than 1, such as 1.15 from a larger system font, is replaced by a
		// default Configuration whose font scale is 1, so text sizes stay fixed.
		if (res.getConfiguration().fontScale != 1) {// 非默认值
			Configuration configuration = new Configuration();
			configuration.setToDefaults();// 设置默认
			res.updateConfiguration(configuration, res.getDisplayMetrics());
		}
		return res;
	}

	@Override
	protected int getAppAcentColor() {
		return ContextCompat.getColor(getApplicationContext(), R.color.white);
	}

	/**
	 * Requires onCreate to have assigned application first; before that the static field is null.
	 */
	public static Context getMyApplicationContext() {
		return application.getApplicationContext();
	}

}
