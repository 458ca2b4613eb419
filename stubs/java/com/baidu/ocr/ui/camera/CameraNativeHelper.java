// Stand-in for the Baidu OCR camera's native quality check (not on any registry): its native library is not present, so init reports error 10 (library not loaded) on the main thread.
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CameraNativeHelper {

    /** the native library could not be loaded */
    public static final int ERROR_LOAD_LIBRARY = 10;

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, final CameraNativeInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_LOAD_LIBRARY, new UnsatisfiedLinkError("OCR camera native library not present"));
            }
        });
    }

    public static void release() {
    }
}
