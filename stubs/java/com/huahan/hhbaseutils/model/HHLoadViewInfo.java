// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): image and hint of one load-state view.
package com.huahan.hhbaseutils.model;

public class HHLoadViewInfo {
    /** drawable shown above the hint, 0 for none */
    public int imageResID;
    /** text shown under the image, null for the default text */
    public String hint;

    public HHLoadViewInfo() {
    }

    public HHLoadViewInfo(int imageResID, String hint) {
        this.imageResID = imageResID;
        this.hint = hint;
    }
}
