/*
 * Registration body that adds type, phone, verification code and an agreement flag to the common
 * fields.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class RegisterParams extends CommonParams {

    private String register_type;
    private String phone;
    private String vcode;
    private boolean agree_agreement;

    public RegisterParams(Context context) {
        super(context);
    }

    public void setType(String type) {
        register_type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerificationCode(String verificationCode) {
        vcode = verificationCode;
    }

    public void setAgreeAgreement(boolean agreeAgreement) {
        agree_agreement = agreeAgreement;
    }

    /**
     * Returns false both when setPhone was never called and when it was given an empty string.
     */
    public boolean hasPhone() {
        return phone != null && !phone.isEmpty();
    }
}
