/*
 * Finds the sub-package (channel) id that a channel build carries as an empty marker file
 * META-INF/channel_<id> in the APK; adding such a file does not break the APK's v1 signature. The
 * APK is scanned once per process. A build without the marker, or an APK that cannot be read,
 * yields the caller's default.
 */
package com.welbedex.sdk.utils;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    private static final String CHANNEL_PREFIX = "META-INF/channel_";
    /**
     * Empty once the scan found no marker, so the scan is not repeated.
     */
    private static String sChannel;

    /**
     * 获取分包渠道号，没有时返回 defaultChannel
     *
     * @param context
     * @param defaultChannel
     * @return
     */
    public static synchronized String getChannel(Context context, String defaultChannel) {
        if (sChannel == null) {
            sChannel = readChannel(context);
        }
        return sChannel.isEmpty() ? defaultChannel : sChannel;
    }

    private static String readChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX)) {
                    // "META-INF/channel_1024" gives "1024".
                    return name.substring(CHANNEL_PREFIX.length());
                }
            }
        } catch (Exception e) {
            // No readable APK (for example no sourceDir): treated as a build without a channel.
        }
        return "";
    }
}
