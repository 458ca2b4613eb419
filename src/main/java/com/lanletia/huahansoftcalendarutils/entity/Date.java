/*
 * Value for one calendar day with a zero-based month, compared by value so CalendarView can match
 * today and the selection.
 */
package com.lanletia.huahansoftcalendarutils.entity;

/**
 * 日历中的日期（月份从0开始，和java.util.Calendar一致）
 */
public class Date {
    private int year;
    private int month;
    private int dayOfMonth;

    public Date(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    /**
     * @return 月份，0表示一月
     */
    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Date)) {
            return false;
        }
        Date other = (Date) o;
        return year == other.year && month == other.month && dayOfMonth == other.dayOfMonth;
    }

    @Override
    public int hashCode() {
        // Equal dates give equal hashes, matching equals; e.g. month 0, day 5 of year y gives
        // (12y) * 31 + 5.
        return (year * 12 + month) * 31 + dayOfMonth;
    }
}
