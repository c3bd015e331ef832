/*
 * The storage encoding of string values that RecordSP keeps: wrap turns the UTF-8 bytes of a
 * string into Base64 text and parse reverses it, so parse(wrap(s)) equals s. parse throws
 * IllegalArgumentException for text that is not Base64, and both throw for null.
 */
package com.welbedex.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class NetData {

    public static String wrap(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String parse(String value) {
        return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
