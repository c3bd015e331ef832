/*
 * Body that records the player's agreement choice: the common device fields plus token and
 * agree_agreement. The boolean is sent as false when it was never set.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class AgreeAgreementParams extends CommonParams {

    private String token;
    private boolean agree_agreement;

    public AgreeAgreementParams(Context context) {
        super(context);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAgreeAgreement(boolean agreeAgreement) {
        agree_agreement = agreeAgreement;
    }
}
