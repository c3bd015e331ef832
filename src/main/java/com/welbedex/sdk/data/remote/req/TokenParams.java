/*
 * Body with the common fields plus one token, sent by the agreement update check.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class TokenParams extends CommonParams {

    private String token;

    public TokenParams(Context context) {
        super(context);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
