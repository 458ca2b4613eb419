package com.lanletia.huahansoftcalendarutils.listener;

import com.lanletia.huahansoftcalendarutils.entity.Date;

/**
 * 日历切换月份的监听
 */
public interface OnMonthChangedListener {
    /**
     * @param date 切换后月份的第一天
     */
    void onMonthChanged(Date date);
}
