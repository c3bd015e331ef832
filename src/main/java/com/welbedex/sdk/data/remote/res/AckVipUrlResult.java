/*
 * Exposes the url inside the response's nested data object; data must be non-null, or this throws
 * NullPointerException.
 */
package com.welbedex.sdk.data.remote.res;

public class AckVipUrlResult extends CommonResult {

    private Data data;

    public String getUrl() {
        return data.url;
    }

    private class Data {
        String url;
    }
}
