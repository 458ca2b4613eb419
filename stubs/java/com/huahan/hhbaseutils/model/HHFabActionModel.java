// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): one action button of the image browser.
package com.huahan.hhbaseutils.model;

public class HHFabActionModel {
    private String actionText;
    private int actionImageResID;

    public HHFabActionModel(String actionText, int actionImageResID) {
        this.actionText = actionText;
        this.actionImageResID = actionImageResID;
    }

    public String getActionText() {
        return actionText;
    }

    public int getActionImageResID() {
        return actionImageResID;
    }
}
