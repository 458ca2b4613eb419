/*
 * Static parsers that turn strings into int, double or float, returning the given default for
 * null, empty or unparsable input instead of throwing.
 */
package com.lanletia.duida.utils;

import android.text.TextUtils;

/**
 * 字符串转换为数字的工具类，转换失败时返回默认值
 */
public class TurnsUtils {
    private TurnsUtils() {
    }

    /**
     * 把字符串转换为int
     *
     * @param str          要转换的字符串
     * @param defaultValue 为空或者不是数字时返回的值
     * @return
     */
    public static int getInt(String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            // Trimmed first, so " 12 " parses as 12.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            // "3.0"这样的小数字符串取整数部分
            try {
                // The cast drops the fraction: "3.9" gives 3 and "-2.5" gives -2. "3000000000",
                // which is too large for parseInt, is clamped by the cast to Integer.MAX_VALUE.
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    /**
     * 把字符串转换为double
     *
     * @param str          要转换的字符串
     * @param defaultValue 为空或者不是数字时返回的值
     * @return
     */
    public static double getDouble(String str, double defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            // Accepts anything Double.parseDouble does, such as "1e3", which gives 1000.0.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 把字符串转换为float
     *
     * @param str          要转换的字符串
     * @param defaultValue 为空或者不是数字时返回的值
     * @return
     */
    public static float getFloat(String str, float defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
