package com.lanletia.huahansoftcalendarutils.listener;

import android.view.View;

/**
 * 日历中日期的点击事件
 */
public interface OnDateClickedListener {
    /**
     * @param v          点击的日期View
     * @param year       年
     * @param month      月，0表示一月
     * @param dayOfMonth 日
     */
    void onDateClicked(View v, int year, int month, int dayOfMonth);
}
