/*
 * Exposes the url from the nested data, which must be non-null.
 */
package com.welbedex.sdk.data.remote.res;

public class GetNewQuestionUrlResult extends CommonResult {
    private Data data;

    public String getUrl() {
        return data.url;
    }

    private class Data {
        String url;
    }
}
