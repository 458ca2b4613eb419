/*
 * Callback through which an adapter reports a click, with the item position and the clicked view.
 */
package com.lanletia.duida.imp;

import android.view.View;

/**
 * 点击时展示信息适配器适配器点击回调接口
 */
public interface AdapterClickListener {

    void onAdapterClick(int position, View view);
}
