/*
 * Keeps small app settings as key-value pairs in one private SharedPreferences file, opened afresh
 * on each call. Writes go through apply(), so they show in memory at once and reach disk in the
 * background.
 */
package cn.fennevel.schedule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置（登录状态、签到记录），都存在同一个SharedPreferences文件中
 */
public class SPUtils {

    public static final String FILE_NAME = "schedule_config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // An absent key reads as false.
        return getSp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }
}
