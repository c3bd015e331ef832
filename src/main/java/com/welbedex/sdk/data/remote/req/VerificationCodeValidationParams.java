/*
 * Body that checks an SMS verification code: the common fields plus the phone and the code.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class VerificationCodeValidationParams extends CommonParams {

    private String phone;
    private String vcode;

    public VerificationCodeValidationParams(Context context) {
        super(context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerificationCode(String verificationCode) {
        vcode = verificationCode;
    }
}
