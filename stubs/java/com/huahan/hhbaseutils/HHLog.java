// Stand-in for the huahan base library (not on any registry): logging passed on to android.util.Log.
package com.huahan.hhbaseutils;

import android.util.Log;

public class HHLog {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg, Throwable tr) {
		Log.w(tag, String.valueOf(msg), tr);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
