/*
 * Login body that adds type, account, password and an agreement flag to the common fields.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class LoginParams extends CommonParams {

    private String login_type;
    private String account;
    private String password;
    private boolean agree_agreement;

    public LoginParams(Context context) {
        super(context);
    }

    /**
     * Parses the stored string back: setLoginType(2) stores "2" and this returns 2. Call
     * setLoginType first, because parseInt rejects the null field.
     */
    public int getLoginType() {
        return Integer.parseInt(login_type);
    }

    public void setLoginType(int type) {
        login_type = String.valueOf(type);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAgreeAgreement(boolean agreeAgreement) {
        agree_agreement = agreeAgreement;
    }
}
