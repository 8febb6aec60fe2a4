/*
 * Date string helpers built on SimpleDateFormat with Locale.US. They normalise dates to
 * yyyy-MM-dd, stamp the current time, and compare two loosely formatted date or time strings
 * through the private parse.
 */
package com.mibelor.rujingyou.app.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 取日期部分，格式为 yyyy-MM-dd（如 "2018-2-8 10:00" 得到 "2018-02-08"），无法解析时原样返回。
     */
    public static String formatDate(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // parse reads only the leading date and ignores the rest, which is why a trailing time
            // is dropped from the result.
            return format.format(format.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    public static String getCurrentDateTimeyyyyMMddHHmmss() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * 比较两个时间：前者早返回 -1，相同返回 0，晚返回 1；有一个无法解析时返回 0。
     * 可以是 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd，或只有时间（HH:mm[:ss]，按今天计）。
     */
    public static int compare_date(String date1, String date2) {
        Date d1 = parse(date1);
        Date d2 = parse(date2);
        if (d1 == null || d2 == null) {
            return 0;
        }
        return Integer.signum(d1.compareTo(d2));
    }

    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        date = date.trim();
        // A string without '-' is taken as a bare time and prefixed with today's date, so "10:30"
        // then matches the second pattern.
        if (!date.contains("-")) {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + " " + date;
        }
        // Tries the longest pattern first. parse accepts a prefix, so trying yyyy-MM-dd first
        // would match every input and drop its time.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(date);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }
}
