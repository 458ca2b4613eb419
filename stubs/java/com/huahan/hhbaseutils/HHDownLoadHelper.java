// Stand-in for the huahan base library (not on any registry): downloads a URL into a file.
package com.huahan.hhbaseutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HHDownLoadHelper {

	private static final int TIMEOUT = 20000;

	/**
	 * Downloads the URL into savePath, blocking the calling thread (call it off the main thread).
	 * Missing parent directories are created. True when the whole body was written; on failure the
	 * partial file is removed.
	 */
	public static boolean download(String url, String savePath) {
		if (url == null || url.length() == 0 || savePath == null || savePath.length() == 0) {
			return false;
		}
		File file = new File(savePath);
		File parent = file.getParentFile();
		if (parent != null) {
			HHFileUtils.createDir(parent.getAbsolutePath());
		}
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		boolean success = false;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setInstanceFollowRedirects(true);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				HHLog.e("HHDownLoadHelper", url + " answered HTTP " + connection.getResponseCode());
				return false;
			}
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			out.flush();
			success = true;
		} catch (IOException | ClassCastException e) {
			HHLog.e("HHDownLoadHelper", "download " + url + " failed: " + e);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (connection != null) {
				connection.disconnect();
			}
			if (!success) {
				file.delete();
			}
		}
		return success;
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
