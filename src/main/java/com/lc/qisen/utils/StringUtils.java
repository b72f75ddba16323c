package com.lc.qisen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * String helpers: emptiness, and a server time ("yyyy-MM-dd HH:mm:ss") as a friendly text.
 */
public class StringUtils {

    /**
     * True for null and for text made only of white space.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * "刚刚", "n分钟前", "n小时前", "昨天", "前天", "n天前" within ten days, else the date. A
     * time that can't be read is given back as it is.
     */
    public static String friendly_time(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        long minutes = (now.getTimeInMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (isSameDay(now, then)) {
            return (minutes / 60) + "小时前";
        }
        Calendar startOfToday = (Calendar) now.clone();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long days = (startOfToday.getTimeInMillis() - date.getTime()) / 86400000 + 1;
        if (days == 1) {
            return "昨天";
        }
        if (days == 2) {
            return "前天";
        }
        if (days <= 10) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
