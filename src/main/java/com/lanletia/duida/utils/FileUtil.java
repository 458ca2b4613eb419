/*
 * Builds the fixed photo file path under the app's internal files directory; it only creates the
 * File object, not the file on disk.
 */
package com.lanletia.duida.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {
    private FileUtil() {
    }

    /**
     * 拍照识别身份证时照片保存的文件，每次都是同一个文件
     *
     * @param context 上下文
     * @return
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
