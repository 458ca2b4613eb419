// Stand-in for the huahan base library (not on any registry): one-shot location requests. Positioning is a
// device/Baidu service that is not present here, so every request answers with a BDLocation that holds no fix.
package com.huahan.hhbaseutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

public class HHLocationUtils {

	private static HHLocationUtils instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface LocationListener {
		/**
		 * Called once on the main thread with the result of a request; check it with
		 * {@link HHLocationUtils#getLocationResult(BDLocation)}.
		 */
		void onGetLocation(BDLocation location);
	}

	private HHLocationUtils() {
	}

	public static HHLocationUtils getInstance(Context context) {
		return getInstance(context, 0);
	}

	/**
	 * @param scanSpan the wanted interval between fixes in milliseconds; without a location service
	 *                 only the single answer of each request is given
	 */
	public static synchronized HHLocationUtils getInstance(Context context, int scanSpan) {
		if (instance == null) {
			instance = new HHLocationUtils();
		}
		return instance;
	}

	/**
	 * Asks for the current position. Without a location service the listener gets, on the main
	 * thread, a location whose type is a server error and which has no coordinates.
	 */
	public void requestLocation(final LocationListener listener) {
		if (listener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = new BDLocation();
				location.setLocType(BDLocation.TypeServerError);
				listener.onGetLocation(location);
			}
		});
	}

	/**
	 * True when the location is a real fix: a GPS, network or offline fix that has coordinates.
	 */
	public static boolean getLocationResult(BDLocation location) {
		if (location == null) {
			return false;
		}
		int type = location.getLocType();
		if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
				&& type != BDLocation.TypeOffLineLocation) {
			return false;
		}
		return location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE;
	}
}
