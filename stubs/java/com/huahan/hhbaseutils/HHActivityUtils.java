// Stand-in for the huahan base library (not on any registry): the list of open activities.
package com.huahan.hhbaseutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class HHActivityUtils {

	private static HHActivityUtils instance;

	private final List<Activity> activityList = new ArrayList<Activity>();

	private HHActivityUtils() {
	}

	public static synchronized HHActivityUtils getInstance() {
		if (instance == null) {
			instance = new HHActivityUtils();
		}
		return instance;
	}

	/**
	 * Records an opened activity; adding one that is already recorded does nothing.
	 */
	public synchronized void addActivity(Activity activity) {
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * Forgets a closed activity.
	 */
	public synchronized void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * The recorded activities that are not finishing, oldest first (a copy the caller may change).
	 */
	public synchronized List<Activity> getAliveActivity() {
		List<Activity> alive = new ArrayList<Activity>();
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				alive.add(activity);
			}
		}
		return alive;
	}
}
