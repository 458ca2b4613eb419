// Stand-in for the Tencent open SDK's global context holder (not on any registry): the app context once set, and its package name.
package com.tencent.open.utils;

import android.content.Context;

public class Global {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /** the app's package name, "" before a context is set */
    public static String getPackageName() {
        return sContext == null ? "" : sContext.getPackageName();
    }
}
