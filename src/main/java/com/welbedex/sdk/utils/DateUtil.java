/*
 * Gives today's date as a day key, so that values stored with it can be told apart by day.
 */
package com.welbedex.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 获取当前日期，如 2024-05-01
     *
     * @return
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
