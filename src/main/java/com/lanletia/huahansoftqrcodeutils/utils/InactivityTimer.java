/*
 * Finishes the given activity after five minutes without a call to onActivity, using a runnable
 * posted to a main-looper Handler; onActivity and onResume cancel and repost it, onPause cancels
 * it, and shutdown cancels it for good.
 */
package com.lanletia.huahansoftqrcodeutils.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页面长时间（5分钟）没有扫到结果时关闭页面，节省电量
 */
public class InactivityTimer {
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };
    private boolean isShutdown = false;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * 有操作（扫到结果）时重新计时
     */
    public synchronized void onActivity() {
        handler.removeCallbacks(finishRunnable);
        // After shutdown only the cancel runs, so the countdown never starts again.
        if (!isShutdown) {
            handler.postDelayed(finishRunnable, INACTIVITY_DELAY_MS);
        }
    }

    public synchronized void onPause() {
        handler.removeCallbacks(finishRunnable);
    }

    public synchronized void onResume() {
        onActivity();
    }

    /**
     * 停止计时
     */
    public synchronized void shutdown() {
        isShutdown = true;
        handler.removeCallbacks(finishRunnable);
    }
}
