/*
 * Body that binds a phone to an account: the common fields plus account, password, phone and the
 * SMS verification code.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class BindPhoneParams extends CommonParams {

    private String account;
    private String password;
    private String phone;
    private String vcode;

    public BindPhoneParams(Context context) {
        super(context);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerificationCode(String verificationCode) {
        vcode = verificationCode;
    }
}
