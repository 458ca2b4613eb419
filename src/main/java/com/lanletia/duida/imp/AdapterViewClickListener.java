/*
 * Callback an adapter calls with the position and view of a clicked item.
 */
package com.lanletia.duida.imp;

import android.view.View;

/**
 * 视图点击回调接口
 */
public interface AdapterViewClickListener {

    void adapterViewClick(int position, View view);
}
