// Stand-in for the RongCloud IM kit's context holder (not on any registry): exists once RongIM.init has run.
package io.rong.imkit;

import android.content.Context;

public class RongContext {

    private static RongContext sInstance;

    private final Context context;

    private RongContext(Context context) {
        this.context = context;
    }

    static void init(Context context) {
        if (sInstance == null) {
            sInstance = new RongContext(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
    }

    /** null until RongIM.init */
    public static RongContext getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return context;
    }
}
