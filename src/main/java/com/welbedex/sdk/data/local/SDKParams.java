/*
 * Read-only view of the SDK's configuration entries, keyed by name, with every value held as a
 * string. getInt parses the stored string, so it throws for a missing key or a non-numeric value;
 * callers test contains first.
 */
package com.welbedex.sdk.data.local;

import java.util.Map;

public class SDKParams {
    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public int getInt(String key) {
        return Integer.parseInt(configs.get(key));
    }
}
