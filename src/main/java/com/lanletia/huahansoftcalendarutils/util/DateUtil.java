/*
 * Turns the current date in the device's default time zone into a Date with a zero-based month;
 * the class cannot be instantiated.
 */
package com.lanletia.huahansoftcalendarutils.util;

import com.lanletia.huahansoftcalendarutils.entity.Date;

import java.util.Calendar;

/**
 * 日期工具类
 */
public class DateUtil {
    private DateUtil() {
    }

    /**
     * @return 今天
     */
    public static Date today() {
        Calendar calendar = Calendar.getInstance();
        return new Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
