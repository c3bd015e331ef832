/*
 * Body that fetches the signed-in user's current real-name state: the common fields plus the
 * token.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class GetUserInfoParams extends CommonParams {

    private String token;

    public GetUserInfoParams(Context context) {
        super(context);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
