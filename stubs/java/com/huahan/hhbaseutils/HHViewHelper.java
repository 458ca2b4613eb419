// Stand-in for the huahan base library (not on any registry): view lookup helpers.
package com.huahan.hhbaseutils;

import android.view.View;

public class HHViewHelper {

	/**
	 * Finds a child view by id below the given view; the result is cast to the caller's type.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T getViewByID(View view, int id) {
		if (view == null) {
			return null;
		}
		return (T) view.findViewById(id);
	}
}
