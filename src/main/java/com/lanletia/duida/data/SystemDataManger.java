/*
 * Builds parameter maps for the startup image, system messages, help URL, open-city list, unread
 * count and clearing messages. Each map goes straight to BaseDataManager.getResultWithVersion, and
 * its String result is returned unchanged. The methods are independent, share no state and need no
 * call order.
 */
package com.lanletia.duida.data;

import java.util.HashMap;
import java.util.Map;

public class SystemDataManger {
	
	/**
	 * 获取启动页广告
	 * @return
	 */
	public static String getStartImg(){
		Map<String , String> paramsMap = new HashMap<String,String>();
		// These are constants, not inputs: timestamp is always "0" and device_type always "1".
		// LoginDataManager also sends device_type "1".
		paramsMap.put("timestamp", 0+"");
		paramsMap.put("device_type", 1+"");
		// The path has no "system/" prefix, unlike every other request in this class.
		return BaseDataManager.getResultWithVersion("startpageinfo", paramsMap);
	}
	/**
	 * 获取系统消息
	 * @param page
	 * @param userId
	 * @return
	 */
	public static String getMessage(int page,String userId){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("page", page+"");
		// page becomes decimal text, for example 2 becomes "2", and page_size is always "30".
		paramsMap.put("page_size", 30+"");
		paramsMap.put("user_id", userId);
		return BaseDataManager.getResultWithVersion("system/systemlist", paramsMap);
	}
	/**
	 * 获取服务器返回的Url
	 * @param helperId
	 * @return
	 */
	public static String getUrl(String helperId){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("helper_id", helperId);
		return BaseDataManager.getResultWithVersion("system/usehelperurl", paramsMap);
	}
	
	/**
	 * 获取开通城市列表
	 * @param isOpen
	 * @return
	 */
	public static String getOpenCityData(String isOpen){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("is_open", isOpen);
		return BaseDataManager.getResultWithVersion("system/opencitylist", paramsMap);
	}
	
	/**
	 * 获取系统消息未读数
	 * @param userId
	 * @return
	 */
	public static String getNoReadCount(String userId){
		Map<String , String> paramsMap = new HashMap<String,String>();
		paramsMap.put("user_id", userId);
		return BaseDataManager.getResultWithVersion("system/getsystemnotreadcount", paramsMap);
	}
	/**
	 * 清空系统信息
	 * @param userId
	 * @return
	 */
	public static String clearAll(String userId){
		Map<String , String> paramsMap = new HashMap<String,String>();
		// Only the user id is sent, so this request names no single message.
		paramsMap.put("user_id", userId);
		return BaseDataManager.getResultWithVersion("system/emptysystemusermsg", paramsMap);
	}
}
