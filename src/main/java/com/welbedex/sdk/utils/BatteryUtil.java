/*
 * Reads the battery level and charging state from the sticky battery broadcast, without
 * registering a receiver. Both values come back as strings for the request fields, and "unknown"
 * stands for a value the system has not reported.
 */
package com.welbedex.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtil {

    /**
     * 获取电池电量百分比，如 "85"
     *
     * @param context
     * @return
     */
    public static String getDump(Context context) {
        Intent battery = getBatteryIntent(context);
        if (battery == null) {
            return "unknown";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return "unknown";
        }
        // Example: level 170 on a scale of 200 gives "85".
        return String.valueOf(level * 100 / scale);
    }

    /**
     * 获取电池状态：charging、discharging、not_charging、full 或 unknown
     *
     * @param context
     * @return
     */
    public static String getStatus(Context context) {
        Intent battery = getBatteryIntent(context);
        if (battery == null) {
            return "unknown";
        }
        switch (battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "charging";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "discharging";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "not_charging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "full";
            default:
                return "unknown";
        }
    }

    /**
     * A null receiver only returns the last sticky battery broadcast, or null if none was sent.
     */
    private static Intent getBatteryIntent(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
