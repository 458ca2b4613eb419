// Stand-in for the huahan base library (not on any registry): the app's cache directories.
package com.huahan.hhbaseutils;

import android.content.Context;

import java.io.File;

public class HHPathUtils {

	private static HHPathUtils instance;

	private HHPathUtils() {
	}

	public static synchronized HHPathUtils getInstance() {
		if (instance == null) {
			instance = new HHPathUtils();
		}
		return instance;
	}

	/**
	 * The directory for voice recordings (created if missing), without a trailing separator:
	 * [external or internal cache dir]/[cacheDirName]/voice, or .../voice when cacheDirName is empty.
	 */
	public String getVoicePath(Context context, String cacheDirName) {
		File base = context.getExternalCacheDir();
		if (base == null) {
			base = context.getCacheDir();
		}
		if (cacheDirName != null && cacheDirName.length() > 0) {
			base = new File(base, cacheDirName);
		}
		File dir = new File(base, "voice");
		HHFileUtils.createDir(dir.getAbsolutePath());
		return dir.getAbsolutePath();
	}
}
