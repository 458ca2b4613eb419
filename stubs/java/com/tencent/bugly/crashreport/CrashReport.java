// Stand-in for the Tencent Bugly crash reporter (not on any registry): remembers its settings and logs caught exceptions locally; nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private static String sAppId;
    private static boolean sDebug;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        sAppId = appId;
        sDebug = isDebug;
    }

    public static void postCatchedException(Throwable thr) {
        if (sDebug) {
            Log.w(TAG, "caught exception (app " + sAppId + ")", thr);
        }
    }

    public static String getAppId() {
        return sAppId;
    }
}
