/*
 * Exposes account fields from a reset-password response: uid, two account names, password and
 * token. Each getter reads data and, if data is null, prints the caught NullPointerException and
 * returns "".
 */
package com.welbedex.sdk.data.remote.res;

public class ResetPasswordResult extends CommonResult {

    private Data data;

    public String getUid() {
        try {
            return data.uid;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * cx_game_account and game_account are separate fields, each returned by its own getter.
     */
    public String getCXAccount() {
        try {
            return data.cx_game_account;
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

    /**
     * A present data with no token gives null rather than "", so an isEmpty check alone misses
     * that case.
     */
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
        private String cx_game_account;
        private String token;
        private String game_pw;
        private String game_account;
        private String bind_phone;
    }
}
