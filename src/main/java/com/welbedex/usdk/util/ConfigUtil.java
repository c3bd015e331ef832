/*
 * Reads SDK configuration from two sources: manifest meta-data for the game key, which is wrapped
 * in USDKParams, and files in the app's assets, read either as one concatenated string or as a
 * properties map. Each method catches its own exceptions, prints the stack trace and returns a
 * fallback value instead of throwing.
 */
package com.welbedex.usdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.welbedex.usdk.data.local.USDKParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigUtil {

    public static USDKParams getUSDKParams(Context context) {

        Map<String, String> map = new HashMap<>();
        try {
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is required, or Android leaves info.metaData unfilled. If the package
            // lookup fails, the map stays empty and USDKParams receives no game key.
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.getString returns null for a missing entry, and that null is stored under the
            // key; an app without any meta-data has no Bundle and gets the same null.
            map.put("com.welbedex.usdk.gameKey", metaData == null ? null : metaData.getString("com.welbedex.usdk.gameKey"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new USDKParams(map);
    }

    public static String getAssetConfigs(Context context, String fileName) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        String result = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open(fileName));
            bufferedReader = new BufferedReader(inputStreamReader);

            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops line terminators and the loop does not add them back, so a file
            // holding "a" and "b" on two lines yields "ab".
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            // Any exception, including a missing asset or a failure partway through, leaves result
            // null, while an empty file yields "".
            result = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> map = new HashMap<>();
        try {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open(fileName)) {
                properties.load(in);
            }
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                // Keys and values are trimmed. containsKey only matters when two keys become equal
                // after trimming, and then the first one the entry set yields is kept.
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null; after a failure the caller gets whatever was collected, usually an
        // empty map.
        return map;
    }
}
