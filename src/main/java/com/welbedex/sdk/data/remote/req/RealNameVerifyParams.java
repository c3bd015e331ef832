/*
 * Real-name verification body: the common fields plus the token, the real name, the ID card
 * number and the ID card type.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class RealNameVerifyParams extends CommonParams {

    private String token;
    private String name;
    private String id_card_num;
    private int id_card_type;

    public RealNameVerifyParams(Context context) {
        super(context);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCardNum(String idCardNum) {
        id_card_num = idCardNum;
    }

    public void setIdCardType(int idCardType) {
        id_card_type = idCardType;
    }
}
