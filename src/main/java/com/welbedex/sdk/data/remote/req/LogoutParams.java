/*
 * Logout body: the common fields plus the token of the session being ended.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class LogoutParams extends CommonParams {

    private String token;

    public LogoutParams(Context context) {
        super(context);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
