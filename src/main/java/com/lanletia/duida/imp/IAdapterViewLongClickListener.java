/*
 * Long-click callback for a child view, identified by view id and item position.
 */
package com.lanletia.duida.imp;

import android.view.View;

public interface IAdapterViewLongClickListener {

    void adapterViewLongClickListener(int viewId, int position, View childView);
}
