/*
 * Date helpers built on a new SimpleDateFormat for each call, so no formatter is shared between
 * threads. Formatting uses the device's default time zone, except that utc2Local parses its input
 * in UTC. The parsing helpers log failures and fall back to a fixed value instead of throwing.
 */
package cn.fennevel.schedule.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    private static final String TAG = "DateUtil";
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 7天前的日期，格式 yyyy-MM-dd
     */
    public static String getBefore7Day() {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries over into the previous month and year, so going back seven days
        // works across those boundaries.
        c.add(Calendar.DAY_OF_MONTH, -7);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * UTC时间转成本地时间，解析失败时原样返回
     */
    public static String utc2Local(String utcTime, String utcPattern, String localPattern) {
        SimpleDateFormat utcFormat = new SimpleDateFormat(utcPattern);
        // Only the parser is set to UTC; the output formatter keeps the device zone. For example,
        // 01:00 UTC becomes 09:00 on a UTC+8 device.
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = utcFormat.parse(utcTime);
            return new SimpleDateFormat(localPattern).format(date);
        } catch (ParseException e) {
            LogUtil.e(TAG, "utc2Local 解析失败: " + utcTime);
            // Returning the input as it is lets non-UTC text, such as plain departure notes, be
            // shown unchanged.
            return utcTime;
        }
    }

    /**
     * @param date 格式 yyyy-M-d
     * @return 星期一 … 星期日
     */
    public static String getChinaDayOfWeek(String date) {
        Calendar c = Calendar.getInstance();
        try {
            // When parsing, the single-letter M and d also accept two-digit values, so
            // "yyyy-MM-dd" input parses as well.
            c.setTime(new SimpleDateFormat("yyyy-M-d").parse(date));
        } catch (ParseException e) {
            LogUtil.e(TAG, "getChinaDayOfWeek 解析失败: " + date);
            return "";
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // WEEK_DAYS, which starts with 星期日.
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getFormatCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Gives the same output as getFormatCurrentTime for the same pattern.
     */
    public static String getCurrentDateString(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
