package com.lanletia.duida.imp;

/**
 * popwindow对应item的点击事件
 */
public interface OnItemClickListenerForPop {
    /**
     * item点击事件
     *
     * @param position
     */
    void onItemClicked(int position);
}
