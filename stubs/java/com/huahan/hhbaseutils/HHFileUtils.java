// Stand-in for the huahan base library (not on any registry): small file helpers.
package com.huahan.hhbaseutils;

import java.io.File;

public class HHFileUtils {

	/**
	 * True when the path names an existing file or directory.
	 */
	public static boolean isFileExist(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		return new File(path).exists();
	}

	/**
	 * Creates the directory and any missing parents; true when it exists afterwards.
	 */
	public static boolean createDir(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		File dir = new File(path);
		if (dir.isDirectory()) {
			return true;
		}
		return dir.mkdirs() || dir.isDirectory();
	}
}
