package com.lanletia.duida.data;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 解析服务器返回的 JSON：{"code":100,"msg":"...","result":{...}}，100 表示成功
 */
public class JsonParse {
	/**
	 * 网络错误（没有连上服务器或返回的不是 JSON）
	 */
	public static final int NET_ERROR = -1;

	/**
	 * 获取返回码
	 * @param json 服务器返回的数据
	 * @return code；连不上或解析失败时返回 -1
	 */
	public static int getResponceCode(String json) {
		if (TextUtils.isEmpty(json)) {
			return NET_ERROR;
		}
		try {
			return new JSONObject(json).getInt("code");
		} catch (Exception e) {
			return NET_ERROR;
		}
	}

	/**
	 * 获取最外层的某个字段，例如 msg
	 * @param json 服务器返回的数据
	 * @param paramName 字段名
	 * @return 字段的值，没有时为 ""
	 */
	public static String getParamInfo(String json, String paramName) {
		if (TextUtils.isEmpty(json)) {
			return "";
		}
		try {
			return new JSONObject(json).optString(paramName, "");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取某个对象里的字段，例如 result 里的 head_img
	 * @param json 服务器返回的数据
	 * @param objName 对象名
	 * @param paramName 字段名
	 * @return 字段的值，没有时为 ""
	 */
	public static String getResult(String json, String objName, String paramName) {
		if (TextUtils.isEmpty(json)) {
			return "";
		}
		try {
			JSONObject object = new JSONObject(json).optJSONObject(objName);
			return object == null ? "" : object.optString(paramName, "");
		} catch (Exception e) {
			return "";
		}
	}
}
