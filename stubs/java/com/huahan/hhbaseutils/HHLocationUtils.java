// Stand-in for the huahan base library (not on any registry): one-shot location requests over the Baidu location
// client (its stand-in answers the phone's position, or no fix while the phone's location is off).
package com.huahan.hhbaseutils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class HHLocationUtils {

	private static HHLocationUtils instance;

	private final Context context;
	private final int scanSpan;

	public interface LocationListener {
		/**
		 * Called once on the main thread with the result of a request; check it with
		 * {@link HHLocationUtils#getLocationResult(BDLocation)}.
		 */
		void onGetLocation(BDLocation location);
	}

	private HHLocationUtils(Context context, int scanSpan) {
		this.context = context.getApplicationContext();
		this.scanSpan = scanSpan;
	}

	public static HHLocationUtils getInstance(Context context) {
		return getInstance(context, 0);
	}

	/**
	 * @param scanSpan the wanted interval between fixes in milliseconds; each request answers once
	 */
	public static synchronized HHLocationUtils getInstance(Context context, int scanSpan) {
		if (instance == null) {
			instance = new HHLocationUtils(context, scanSpan);
		}
		return instance;
	}

	/**
	 * Asks for the current position, with its address; the listener gets the first answer on the main thread.
	 */
	public void requestLocation(final LocationListener listener) {
		if (listener == null) {
			return;
		}
		final LocationClient client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setScanSpan(scanSpan);
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				client.stop();
				listener.onGetLocation(location);
			}
		});
		client.start();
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
