// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): one button of a row's swipe menu.
package com.huahan.hhbaseutils.view.swipe;

import android.content.Context;
import android.graphics.Color;

public class SwipeMenuItem {
    private final Context context;
    private int backgroundResID;
    private int width;
    private String title;
    private int titleSize = 16;
    private int titleColor = Color.WHITE;
    private int iconResID;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** @param resID colour or drawable resource of the button's background */
    public void setBackground(int resID) {
        this.backgroundResID = resID;
    }

    public int getBackground() {
        return backgroundResID;
    }

    /** @param width in px */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(int titleResID) {
        this.title = context.getString(titleResID);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** @param titleSize in sp */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /** @param titleColor a colour value */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setIcon(int iconResID) {
        this.iconResID = iconResID;
    }

    public int getIcon() {
        return iconResID;
    }
}
