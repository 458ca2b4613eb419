package com.lanletia.duida.data;

import com.huahan.hhbaseutils.HHLog;
import com.lanletia.duida.constant.ConstantParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * 访问服务器的基类：把参数以 POST 发到 ConstantParam.SERVER_URL + 接口路径，返回服务器的 JSON 字符串。
 * 连不上服务器时返回 null，JsonParse.getResponceCode 把它读作 -1（网络错误）。
 */
public class BaseDataManager {
	private static final String tag = "BaseDataManager";
	private static final int TIME_OUT = 15000;

	/**
	 * 普通请求
	 * @param path 接口路径，例如 user/login
	 * @param params 参数
	 * @return 服务器返回的 JSON，失败时为 null
	 */
	public static String getResultWithVersion(String path, Map<String, String> params) {
		StringBuilder body = new StringBuilder();
		try {
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
			}
			return post(path, "application/x-www-form-urlencoded; charset=UTF-8", body.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			HHLog.e(tag, "request " + path + " failed: " + e);
			return null;
		}
	}

	/**
	 * 上传文件的请求（multipart/form-data）
	 * @param path 接口路径
	 * @param params 普通参数
	 * @param files 文件参数（key=参数名，value=本地文件路径）
	 * @return 服务器返回的 JSON，失败时为 null
	 */
	public static String getUploadFileResultWithVersion(String path, Map<String, String> params, Map<String, String> files) {
		String boundary = "----duida" + UUID.randomUUID().toString().replace("-", "");
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\n\r\n" + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n").getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, String> entry : files.entrySet()) {
					File file = entry.getValue() == null ? null : new File(entry.getValue());
					if (file == null || !file.isFile()) {
						continue;
					}
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			return post(path, "multipart/form-data; boundary=" + boundary, out.toByteArray());
		} catch (Exception e) {
			HHLog.e(tag, "upload " + path + " failed: " + e);
			return null;
		}
	}

	private static String post(String path, String contentType, byte[] body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(ConstantParam.SERVER_URL + path).openConnection();
		try {
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream os = connection.getOutputStream();
			os.write(body);
			os.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				HHLog.e(tag, path + " answered HTTP " + connection.getResponseCode());
				return null;
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			copy(in, result);
			in.close();
			String json = result.toString("UTF-8");
			HHLog.i(tag, path + " -> " + json);
			return json;
		} finally {
			connection.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
