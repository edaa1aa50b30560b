/*
 * Date helpers that parse yyyy-MM-dd text, turn it into a Calendar weekday number or a Chinese
 * weekday name, and format epoch milliseconds as a Chinese year-month-day string.
 */
package com.belrebex.hospital.shengzhong.general;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    //解析制定格式“yyyy-MM-dd”的日期，有值返回date：没值返回null
    public static Date parseDate(String date) {
        // With a ParsePosition, this parse returns null instead of throwing when the text does not
        // match.
        return new SimpleDateFormat("yyyy-MM-dd").parse(date, new ParsePosition(0));
    }

    //传入特定格式的日期，返回星期几
    public static String getWeekdayNumber(String dateValue) {
        Date date = DateUtils.parseDate(dateValue);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // The day of the week as a number, from "1" (Sunday) to "7" (Saturday).
        return String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
    }

    public static String getChineseWeekday(String dateValue) {
        String weekday = DateUtils.getWeekdayNumber(dateValue);

        // Maps the Calendar number to its name, so "1" becomes 星期日 and "3" becomes 星期二; any other
        // value is returned as it came.
        if ("1".equals(weekday)) {
            weekday = "星期日";
        } else if ("2".equals(weekday)) {
            weekday = "星期一";
        } else if ("3".equals(weekday)) {
            weekday = "星期二";
        } else if ("4".equals(weekday)) {
            weekday = "星期三";
        } else if ("5".equals(weekday)) {
            weekday = "星期四";
        } else if ("6".equals(weekday)) {
            weekday = "星期五";
        } else if ("7".equals(weekday)) {
            weekday = "星期六";
        }

        return weekday;
    }

    //将时间格式 从 毫秒 转换为年月日
    public String formatMillis(String timeMillis) {
        // Formats in the device's default time zone, so the same millis can give a different day
        // in another zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

        long timeLong = Long.valueOf(timeMillis);
        return sdf.format(new Date(timeLong));
    }
}
