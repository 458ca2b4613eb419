/*
 * Holds one gallery image's thumbnail, big and source URLs, plus a link and a type, and exposes
 * them through HHSmallBigImageImp so code that takes that interface can read this model.
 */
package com.lanletia.duida.model;

import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;

/**
 * 通用图片model
 */
public class BaseGalleryListModel implements HHSmallBigImageImp {
    private String link_url;
    private String thumb_img;
    private String type;
    private String big_img;
    private String source_img;

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getSource_img() {
        return source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    /**
     * 缩略图作为默认显示的图片
     */
    @Override
    public String getDefaultImage() {
        return thumb_img;
    }

    @Override
    public String getThumbImage() {
        // Returns the same thumb_img as getDefaultImage, so the default and thumbnail images are
        // always equal. big_img and source_img are read only by getBigImage and getSourceImage.
        return thumb_img;
    }

    @Override
    public String getBigImage() {
        return big_img;
    }

    @Override
    public String getSourceImage() {
        return source_img;
    }
}
