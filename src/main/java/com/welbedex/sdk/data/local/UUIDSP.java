/*
 * Keeps one random id per installation in its own SharedPreferences file. The first call creates
 * and stores it; every later call, in this or a later process, returns the same value until the
 * app's data is cleared.
 */
package com.welbedex.sdk.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UUIDSP {
    private static final String PREFS_NAME = "cx_uuid";
    private static final String KEY_UUID = "uuid";

    /**
     * Synchronized so that two first calls on different threads cannot store two different ids.
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
