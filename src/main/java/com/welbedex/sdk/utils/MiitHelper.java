/*
 * Device identifier (OAID) lookup. The static flags tell waiting callers that the lookup's
 * callback ran and that it finished. No OAID provider is available in this build, so getDeviceIds
 * finishes at once without an id: both flags turn true and PhoneUtil.getOAID stays "unknown". An
 * OAID, had one arrived, would be handed to PhoneUtil.setOAID.
 */
package com.welbedex.sdk.utils;

import android.content.Context;

public class MiitHelper {
    private static volatile boolean calledOnSupport;
    private static volatile boolean initFinish;

    /**
     * 获取设备标识，结果通过 onSupport 回调
     *
     * @param context
     */
    public void getDeviceIds(Context context) {
        onSupport(null);
    }

    /**
     * The lookup's callback: stores a non-empty OAID, then marks the lookup as called and
     * finished.
     */
    private void onSupport(String oaid) {
        if (oaid != null && !oaid.isEmpty()) {
            PhoneUtil.setOAID(oaid);
        }
        calledOnSupport = true;
        initFinish = true;
    }

    public static boolean isCalledOnSupport() {
        return calledOnSupport;
    }

    public static boolean isInitFinish() {
        return initFinish;
    }
}
