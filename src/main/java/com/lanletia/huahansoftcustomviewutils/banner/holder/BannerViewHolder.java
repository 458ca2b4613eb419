package com.lanletia.huahansoftcustomviewutils.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图每一页的ViewHolder
 *
 * @param <T> 每一页的数据类型
 */
public interface BannerViewHolder<T> {
    /**
     * 创建页面的布局
     *
     * @param context 上下文
     * @return 页面View
     */
    View createView(Context context);

    /**
     * 绑定数据
     *
     * @param context  上下文
     * @param position 数据的位置
     * @param data     数据
     */
    void onBind(Context context, int position, T data);
}
