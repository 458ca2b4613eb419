/*
 * Click callback for child views in an adapter, with and without an item position.
 */
package com.lanletia.duida.imp;

import android.view.View;

public interface IAdapterViewClickListener {

    void adapterViewClickListener(int viewId, int position, View childView);

    void adapterViewClickListener(int viewId, View childView);
}
