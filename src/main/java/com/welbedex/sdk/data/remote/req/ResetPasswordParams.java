/*
 * Body that sets a new password for the account bound to a phone: the common fields plus the
 * phone, its SMS verification code and the new password.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class ResetPasswordParams extends CommonParams {

    private String phone;
    private String vcode;
    private String password;

    public ResetPasswordParams(Context context) {
        super(context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerificationCode(String verificationCode) {
        vcode = verificationCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
