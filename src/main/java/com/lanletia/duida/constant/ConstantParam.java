package com.lanletia.duida.constant;

import android.os.Environment;

import io.rong.imkit.RongIM;

/**
 * 常量
 */
public class ConstantParam {
	/**
	 * 服务器地址：接口的根地址，默认指向本机，可由系统属性 duida.server 改指
	 */
	public static String SERVER_URL = System.getProperty("duida.server", "http://localhost:18080/");

	/**
	 * 缓存根目录
	 */
	public static final String BASE_CACHR_DIR = Environment.getExternalStorageDirectory() + "/duida/";
	/**
	 * 图片缓存目录
	 */
	public static final String IMAGE_SAVE_CACHE = BASE_CACHR_DIR + "img/";
	/**
	 * 视频缓存目录
	 */
	public static final String VIDEO_SAVE_CACHE = BASE_CACHR_DIR + "video/";
	/**
	 * 日志目录
	 */
	public static final String LOG_SAVE_CACHE = BASE_CACHR_DIR + "log/";
	/**
	 * 语音缓存目录
	 */
	public static final String VOICE_CACHE_DIR = BASE_CACHR_DIR + "voice/";
	/**
	 * 新版本安装包的下载路径
	 */
	public static final String APK_DOWNLOAD_PATH = BASE_CACHR_DIR + "apk/duida.apk";

	/**
	 * 聊天中发送位置时，地图页选好位置后的回调
	 */
	public static RongIM.LocationProvider.LocationCallback callback;
}
