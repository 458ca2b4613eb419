package com.lanletia.duida.utils.glide;

import android.widget.ImageView;

/**
 * 加载图片时的参数
 */
public class GlideImageParam {
    /**
     * 默认图片（占位图和加载失败时显示的图片）
     */
    public int defaultImageId;
    /**
     * 目标宽度，小于等于0时不指定
     */
    public int widthDes;
    /**
     * 目标高度，小于等于0时不指定
     */
    public int heightDes;
    /**
     * 图片路径：网络地址或本地路径
     */
    public String imagePath;
    /**
     * 显示图片的控件
     */
    public ImageView imageView;
}
