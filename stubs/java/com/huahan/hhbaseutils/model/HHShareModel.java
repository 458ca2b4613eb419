// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): what is shared: title, description, link, image.
package com.huahan.hhbaseutils.model;

import android.graphics.Bitmap;

public class HHShareModel {
    private String title;
    private String description;
    private String linkUrl;
    private String imageUrl;
    private Bitmap thumpBitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getThumpBitmap() {
        return thumpBitmap;
    }

    public void setThumpBitmap(Bitmap thumpBitmap) {
        this.thumpBitmap = thumpBitmap;
    }
}
