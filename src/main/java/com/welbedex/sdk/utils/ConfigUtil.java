/*
 * Loads the inner SDK's configuration, such as CXU_PAY_RATIO, from the application's manifest
 * meta-data. Every entry is kept as a string, whatever type the manifest value was parsed into. A
 * failed lookup or an application without meta-data gives empty params, so SDKInstance falls back
 * to its defaults.
 */
package com.welbedex.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.welbedex.sdk.data.local.SDKParams;

import java.util.HashMap;
import java.util.Map;

public class ConfigUtil {

    public static SDKParams getSDKParams(Context context) {
        Map<String, String> map = new HashMap<>();
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    map.put(key, String.valueOf(metaData.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new SDKParams(map);
    }
}
