/*
 * Reports the device's preferred CPU ABI, such as "arm64-v8a", for the request fields.
 */
package com.welbedex.sdk.utils;

import android.os.Build;

public class CpuUtils {

    /**
     * 获取首选的 CPU ABI
     *
     * @return
     */
    @SuppressWarnings("deprecation")
    public static String getABI() {
        // SUPPORTED_ABIS lists the ABIs in order of preference; the first is the primary one.
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0) {
            return abis[0];
        }
        return Build.CPU_ABI;
    }
}
