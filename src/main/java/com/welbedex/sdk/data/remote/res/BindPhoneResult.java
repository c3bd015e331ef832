/*
 * Exposes uid, account, password and token from a nested data object. Each getter catches the
 * NullPointerException raised by a null data, prints its stack trace, and returns an empty string.
 */
package com.welbedex.sdk.data.remote.res;

public class BindPhoneResult extends CommonResult {

    private Data data;

    /**
     * If data exists but uid was never set, this returns null, not "".
     */
    public String getUid() {
        try {
            return data.uid;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public String getAccount() {
        try {
            return data.game_account;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public String getPassword() {
        try {
            return data.game_pw;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public String getToken() {
        try {
            return data.token;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    private class Data {
        private String uid;
        private String token;
        private String game_pw;
        private String game_account;
        private String bind_phone;
    }
}
