package com.lanletia.huahansoftcustomviewutils.banner.holder;

/**
 * 创建轮播图ViewHolder，每一页创建一个
 *
 * @param <VH> ViewHolder类型
 */
public interface BannerHolderCreator<VH extends BannerViewHolder> {
    /**
     * @return 新的ViewHolder
     */
    VH createViewHolder();
}
