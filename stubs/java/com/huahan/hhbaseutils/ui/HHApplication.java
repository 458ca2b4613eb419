// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): the base Application; it keeps the app's
// load-state views and accent colour for the data pages.
package com.huahan.hhbaseutils.ui;

import android.app.Application;

import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHLoadViewInfo;

import java.util.Map;

public abstract class HHApplication extends Application {
    private Map<HHLoadState, HHLoadViewInfo> loadViewInfo;
    private boolean loadViewInfoRead;

    /**
     * @return image and hint of each load state the app sets itself; null keeps the default views
     */
    protected abstract Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo();

    /**
     * @return the app's accent colour (a colour value), used by the library's own views
     */
    protected abstract int getAppAcentColor();

    /**
     * @return the app's view info of one load state, or null for the default
     */
    public final HHLoadViewInfo getLoadViewInfo(HHLoadState state) {
        if (!loadViewInfoRead) {
            loadViewInfo = getLoadViewInfo();
            loadViewInfoRead = true;
        }
        return loadViewInfo == null ? null : loadViewInfo.get(state);
    }

    /**
     * @return the app's accent colour
     */
    public final int getAccentColor() {
        return getAppAcentColor();
    }
}
