// Stand-in for the RongCloud IM kit's context holder (not on any registry): exists once RongIM.init has run; the kit's
// views watch it for a conversation changed through the kit (a message sent, a top flag, a removal, messages deleted).
package io.rong.imkit;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongContext {

    private static RongContext sInstance;
    private static final List<Runnable> watchers = new CopyOnWriteArrayList<Runnable>();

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

    /** Runs the watcher (on the main thread) each time a conversation changes through the kit. */
    public static void watch(Runnable watcher) {
        watchers.add(watcher);
    }

    public static void unwatch(Runnable watcher) {
        watchers.remove(watcher);
    }

    static void changed() {
        for (Runnable watcher : watchers) {
            watcher.run();
        }
    }
}
