/*
 * Returns the app's version name by passing the context held by HuahanApplication to the helper
 * library.
 */
package com.lanletia.duida.utils;

import com.huahan.hhbaseutils.HHAppUtils;
import com.lanletia.duida.base.HuahanApplication;

/**
 * @description: app信息工具类
 */
public class AppUtils {
	
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	public static String getVerName() {
		return HHAppUtils.getVerName(HuahanApplication.getMyApplicationContext());
	}
}
