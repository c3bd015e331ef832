/*
 * Body that asks the server to send an SMS verification code: the common fields plus the phone.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class VerificationCodeRequestParams extends CommonParams {

    private String phone;

    public VerificationCodeRequestParams(Context context) {
        super(context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
