/*
 * Builds each banner page from banner_item_normal and loads the item's thumbnail URL into its
 * image view through GlideImageUtils, with default_img_2_1 as the default image. createView must
 * run before onBind, because onBind writes into the ImageView that createView stores.
 */
package com.lanletia.duida.utils.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;
import com.lanletia.duida.R;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerViewHolder;

/**
 * 描述:轮播图画廊，需传入实现HHSmallBigImageImp的model对象
 */

public class CommonBannerGalleryViewHolder implements BannerViewHolder<HHSmallBigImageImp> {
    /**
     * Holds the image view of the page last built by createView; onBind draws into it.
     */
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        // 返回页面布局
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
        mImageView = (ImageView) view.findViewById(R.id.banner_normal_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, HHSmallBigImageImp data) {
        // Only getThumbImage is loaded here, so a null data item would throw before any loading
        // starts.
        GlideImageUtils.getInstance().loadImage(context, R.drawable.default_img_2_1, data.getThumbImage(), mImageView);
    }
}
