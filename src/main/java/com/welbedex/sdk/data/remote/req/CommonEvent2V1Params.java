/*
 * Common event report body: the common fields plus the token, the event name and its content.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class CommonEvent2V1Params extends CommonParams {

    private String token;
    private String event;
    private String content;

    public CommonEvent2V1Params(Context context) {
        super(context);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
