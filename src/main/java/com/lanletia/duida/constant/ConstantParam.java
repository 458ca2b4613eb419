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
	 * 云相册上传：STS临时凭证的地址（系统属性 duida.sts）和OSS的访问域名（系统属性 duida.oss，IP形式：客户端按 /bucket/key 访问），默认指向本机
	 */
	public static String STS_URL = System.getProperty("duida.sts", "http://127.0.0.1:18081/user/alitoken");
	public static String OSS_ENDPOINT = System.getProperty("duida.oss", "http://127.0.0.1:18081");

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
