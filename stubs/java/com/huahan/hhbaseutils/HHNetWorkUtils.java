// Stand-in for the huahan base library (not on any registry): network state from ConnectivityManager.
package com.huahan.hhbaseutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HHNetWorkUtils {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetWorkAvilable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
