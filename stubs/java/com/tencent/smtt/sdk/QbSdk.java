// Stand-in for the Tencent X5 browser kernel SDK (not on any registry): no X5 core is available, so init reports the system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    private static boolean sInitialized;

    public interface PreInitCallback {
        void onCoreInitFinished();

        /**
         * @param isX5Core true when the X5 kernel loaded; always false here
         */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        sInitialized = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static boolean isTbsCoreInited() {
        return false;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
