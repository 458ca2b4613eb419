/*
 * Callback for a chosen filter entry: its position, id, name and the adapter that raised it.
 */
package com.lanletia.duida.imp;

import com.lanletia.duida.adapter.FilterTextViewAdapter;

/**
 * 选择筛选条件
 */
public interface OnItemChooseCilckListener {
    void OnItemCilckListener(int position, String id, String name, FilterTextViewAdapter adapter);
}
