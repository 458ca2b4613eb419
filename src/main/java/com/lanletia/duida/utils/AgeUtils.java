/*
 * Computes whole years of age from a birth date by comparing year, then month and day, against the
 * current calendar date, returning 0 for null.
 */
package com.lanletia.duida.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * @description: 年龄工具类
 */
public class AgeUtils {
    /**
	 * 根据生日计算年龄
	 * @param birth 生日
	 * @return 年龄
	 * */
	public static int getAgeFromBirthTime(Date birth) {
		if (birth != null) {
			Calendar cal = Calendar.getInstance();
			// 得到当前时间的年、月、日
			int yearNow = cal.get(Calendar.YEAR);
			int monthNow = cal.get(Calendar.MONTH) + 1;
			int dayNow = cal.get(Calendar.DAY_OF_MONTH);
			// 设置时间为出生时间
			cal.setTime(birth);
			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH) + 1;
			int dayBirth = cal.get(Calendar.DAY_OF_MONTH);
			// 计算年龄
			int age = yearNow - yearBirth;
			// 当前月份与生日月份相比，若当前月份小于生日月份则减一，
			// 或月份相同，但若当前日期小于生日日期也减一，表示不满多少周岁
			int monthMinus = monthNow - monthBirth;
			int dayMinus = dayNow - dayBirth;
			// A birth year in the future clamps to 0, and the decrement below is then skipped.
			if (age <= 0) {
				age = 0;
			}
			// Subtracts one when this year's birthday is still ahead, e.g. year gap 24, birth
			// month 8, current month 3: age becomes 23.
			if (age > 0 && (monthMinus < 0 || (monthMinus == 0 && dayMinus < 0))) {
				age--;
			}
			return age;
		} else {
			return 0;
		}
	}
}
