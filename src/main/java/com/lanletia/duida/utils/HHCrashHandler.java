/*
 * Sends an error report with user, device and app version details to the system/adderrorlog
 * endpoint. The single instance is created on the first getInstance call. uploadAppError builds
 * the parameters on the calling thread, posts them from a new thread and ignores the reply.
 */
package com.lanletia.duida.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.lanletia.duida.data.BaseDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 程序异常的处理：把上次崩溃的错误信息上传到服务器
 */
public class HHCrashHandler {
    private static HHCrashHandler instance;

    private HHCrashHandler() {
    }

    /**
     * synchronized, so two threads calling it first at the same time still get one instance.
     */
    public static synchronized HHCrashHandler getInstance() {
        if (instance == null) {
            instance = new HHCrashHandler();
        }
        return instance;
    }

    /**
     * 在子线程上传错误信息
     *
     * 接口名称：system/adderrorlog
     * error_content	错误信息
     * user_id	用户id
     * device_type	设备类型（1安卓）
     * device_model	手机型号
     * system_version	系统版本
     * app_version	软件版本
     *
     * @param context 上下文
     * @param error   错误信息
     */
    public void uploadAppError(Context context, final String error) {
        if (TextUtils.isEmpty(error)) {
            return;
        }
        final Map<String, String> map = new HashMap<>();
        map.put("error_content", error);
        // Without a context, the report is sent under user id "0" and the version name is empty.
        map.put("user_id", context == null ? "0" : UserInfoUtils.getUserID(context));
        map.put("device_type", "1");
        // Manufacturer and model are joined by one space.
        map.put("device_model", Build.MANUFACTURER + " " + Build.MODEL);
        map.put("system_version", Build.VERSION.RELEASE);
        map.put("app_version", getVersionName(context));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The response is discarded, so a failed upload is neither retried nor reported.
                BaseDataManager.getResultWithVersion("system/adderrorlog", map);
            }
        }).start();
    }

    private String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A lookup failure or a null version name yields an empty string instead of an
            // exception.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
