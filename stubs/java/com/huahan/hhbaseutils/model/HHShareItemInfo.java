// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): one choice of the share window.
package com.huahan.hhbaseutils.model;

public class HHShareItemInfo {
    private final int imageResID;
    private final int titleResID;
    private final int shareType;
    private final int position;

    /**
     * @param imageResID drawable of the choice
     * @param titleResID string of the choice
     * @param shareType  the platform, reported to onShareFinishListener
     * @param position   place of the choice in the window
     */
    public HHShareItemInfo(int imageResID, int titleResID, int shareType, int position) {
        this.imageResID = imageResID;
        this.titleResID = titleResID;
        this.shareType = shareType;
        this.position = position;
    }

    public int getImageResID() {
        return imageResID;
    }

    public int getTitleResID() {
        return titleResID;
    }

    public int getShareType() {
        return shareType;
    }

    public int getPosition() {
        return position;
    }
}
