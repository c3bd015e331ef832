/*
 * Read-only view of the channel parameters that ConfigUtil collects from the manifest meta-data.
 * Values are kept as strings, a key may map to null, and getInt parses the stored string.
 */
package com.welbedex.usdk.data.local;

import java.util.Map;

public class USDKParams {
    private final Map<String, String> params;

    public USDKParams(Map<String, String> params) {
        this.params = params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.get(key);
    }

    public int getInt(String key) {
        return Integer.parseInt(getString(key));
    }
}
