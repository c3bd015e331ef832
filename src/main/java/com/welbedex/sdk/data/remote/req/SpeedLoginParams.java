/*
 * Token login body that adds a login type and a token to the common fields.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class SpeedLoginParams extends CommonParams {

    private String login_type;
    private String token;

    /**
     * Returns -1 when setLoginType was never called, whereas LoginParams fails in that case.
     */
    public int getLoginType() {
        return login_type == null ? -1 : Integer.parseInt(login_type);
    }

    public void setLoginType(int type) {
        login_type = String.valueOf(type);
    }

    public SpeedLoginParams(Context context) {
        super(context);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
