/*
 * Billboard request: the common fields plus token, timing and an age flag. Age goes out as false
 * unless setAge is called, while unset strings are omitted.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class GetBillboardsParams extends CommonParams {

    private String token;
    private String timing;
    private boolean age;

    public GetBillboardsParams(Context context) {
        super(context);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public void setAge(boolean age) {
        this.age = age;
    }
}
