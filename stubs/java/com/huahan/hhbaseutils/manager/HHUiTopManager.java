// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): holds the app-wide top-bar style and the
// top-bar manager a page is using.
package com.huahan.hhbaseutils.manager;

import android.graphics.Color;

public class HHUiTopManager {
    /**
     * App-wide top-bar style; the application fills it in before any page builds its top bar.
     */
    public static final TopViewInfo mTopViewInfo = new TopViewInfo();

    private HHDefaultTopViewManager avalibleManager;

    public HHUiTopManager(HHDefaultTopViewManager manager) {
        this.avalibleManager = manager;
    }

    /**
     * @return the manager of the top bar the page shows now
     */
    public HHDefaultTopViewManager getAvalibleManager() {
        return avalibleManager;
    }

    public void setAvalibleManager(HHDefaultTopViewManager manager) {
        this.avalibleManager = manager;
    }

    /**
     * Style of the default top bar.
     */
    public static class TopViewInfo {
        /** title size in sp */
        public int titleSize = 18;
        /** title colour (a colour value, not a resource id) */
        public int titleTextColor = Color.BLACK;
        /** drawable resource of the back button, 0 for a text-only back button */
        public int backLeftDrawable = 0;
        /** colour of the line under the top bar */
        public int topLineColor = Color.LTGRAY;
        /** height of the line under the top bar in px */
        public int topLineHeight = 1;
        /** background colour of the top bar */
        public int topBackgroundColor = Color.WHITE;
        /** size of the back and more texts in sp */
        public int backTextSize = 16;
    }
}
