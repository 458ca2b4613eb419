/*
 * Renders banner pages from image URL strings, like the other normal holder. Round pages go
 * through loadRoundImageBf, and a boolean records whether a default image was supplied instead of
 * comparing resource ids. The default starts as default_img_round_2_1. createView must run before
 * onBind, which fills the ImageView it stores.
 */
package com.lanletia.duida.utils.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanletia.duida.R;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerViewHolder;

/**
 * 描述:常用轮播图ViewHolder，只需传入类型
 */

public class CommonBannerNormalViewHolderBf implements BannerViewHolder<String> {
    private int mDafaultResId = R.drawable.default_img_round_2_1;
    /**
     * Set to true only by the two-argument constructor. It lets onBind treat an explicit
     * default_img_round_2_1 as a custom choice, which an id comparison could not do.
     */
    private boolean mHasCustomDefault;
    private ImageView mImageView;
    private GlideImageUtils.ImageShape shape;

    public CommonBannerNormalViewHolderBf(GlideImageUtils.ImageShape shape) {
        this.shape = shape;
    }

    /**
     * Any resource id is accepted as the default image for both paths, including
     * default_img_round_2_1 itself.
     */
    public CommonBannerNormalViewHolderBf(GlideImageUtils.ImageShape shape, int defaultImg) {
        this.shape = shape;
        this.mDafaultResId = defaultImg;
        this.mHasCustomDefault = true;
    }

    @Override
    public View createView(Context context) {
        // 返回页面布局
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
        mImageView = (ImageView) view.findViewById(R.id.banner_normal_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, String data) {
        //判断如果是圆角
        if (shape == GlideImageUtils.ImageShape.ROUND) {
            // Round pages go through loadRoundImageBf. Any other shape, null included, loads
            // plainly with default_img_2_1 unless a default image was given to the constructor.
            GlideImageUtils.getInstance().loadRoundImageBf(context, mDafaultResId, data, mImageView);
        } else {
            // Example: the one-argument constructor with a non-ROUND shape loads with
            // default_img_2_1; passing default_img_round_2_1 explicitly keeps that round image
            // even on the plain path.
            GlideImageUtils.getInstance().loadImage(context, mHasCustomDefault ? mDafaultResId : R.drawable.default_img_2_1, data, mImageView);
        }
    }
}
