/*
 * Static helpers over one SharedPreferences file named cxor, plus the key constants that callers
 * pass in. Getters return 0, false, an empty string or null when a key is missing. Setters use
 * apply, so a value is visible in memory at once and written to disk later. The WithEncrypt and
 * WithDecrypt pair passes string values through NetData.wrap and NetData.parse and swallows any
 * exception.
 */
package com.welbedex.sdk.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welbedex.sdk.utils.NetData;

import java.util.Set;

public class RecordSP {
    /**
     * Cached by getInstance and shared by every helper below.
     */
    private static SharedPreferences mSharedPreferences;

    public static final String KEY_LAST_LOGIN_TYPE = "87f1c";
    public static final String KEY_LAST_ORDER_REPORT_DATA = "df7d1";
    public static final String KEY_ORDER_PREFIX = "98db1:";
    public static final String KEY_TODAY_OF_MONTH = "NKsAva";
    public static final String KEY_REAL_NAME = "S7ceqH";
    public static final String KEY_ID_CARD_NUMBER = "xI3IW4";
    public static final String KEY_ID_CARD_TYPE = "UyENdU";
    /**
     * 退出游戏时当月消费是否已经提示
     */
    public static final String KEY_SHOW_VERIFY_VIP_DATE = "a43e2";
    /**
     * 已退出游戏提示次数
     */
    public static final String KEY_SHOW_VERIFY_VIP_COUNT = "abfb0";
    public static final String KEY_INCORRECT_REAL_NAME_INFO = "cPcEVM";
    /**
     * 游戏累计时长
     */
    public static final String KEY_PLAY_TIME_COUNT = "nIMYou";
    /**
     * 游戏休息提示
     */
    public static final String KEY_PLAY_TIME = "4JS2O1";
    /**
     * 用户今日游戏时间
     */
    public static final String KEY_PLAY_TIME_TODAY = "cTJTYa";
    /**
     * 累计注册人数
     */
    public static final String KEY_REGISTER_TIMES = "FExfNt";
    /**
     * 累计付费人数
     */
    public static final String KEY_PAYMENT_TIMES = "37aKD1";
    /**
     * 全部实名认证人数
     */
    public static final String KEY_VERIFY_REAL_NAME_TIMES = "41jSns";

    /**
     * Synchronized so that concurrent first calls create only one reference. Using the application
     * context keeps the cache from holding a shorter-lived context.
     */
    public static synchronized SharedPreferences getInstance(
            Context context) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getApplicationContext()
                    .getSharedPreferences("cxor", Context.MODE_PRIVATE);

        }
        return mSharedPreferences;
    }

    public static Set<String> getStringSet(Context context, String key) {
        // Returns null when the key is absent, unlike the other getters, which return a value.
        return getInstance(context).getStringSet(key, null);
    }

    public static void putStringSet(Context context, String key,
                                    Set<String> values) {
        getInstance(context).edit().putStringSet(key, values).apply();
    }

    public static long getLong(Context context, String key) {
        return getInstance(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        getInstance(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInstance(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getInstance(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getInstance(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getInstance(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getInstance(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getInstance(context).edit().putString(key, value).apply();
    }

    /**
     * A missing or empty value comes back as an empty string without calling NetData.parse. A
     * parse failure also yields an empty string, so callers cannot tell a failure from a missing
     * key.
     */
    public static String getStringWithDecrypt(Context context, String key) {
        try {
            String value = getInstance(context).getString(key, "");
            if (!TextUtils.isEmpty(value)) {
                return NetData.parse(value);
            } else {
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * If NetData.wrap throws, nothing is written and any earlier value for the key stays.
     */
    public static void putStringWithEncrypt(Context context, String key, String value) {
        try {
            getInstance(context).edit().putString(key, NetData.wrap(value)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing a key that is not there changes nothing.
     */
    public static void remove(Context context, String key) {
        try {
            getInstance(context).edit().remove(key).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
