/*
 * Unpacks a registration response: credentials and token, display flags for account info and
 * binding, an age flag, and real-name status delegated to RealNameInfo. It matches LoginResult's
 * getters, but names the real-name age getRealNameInfoAge, distinct from the boolean isAge.
 */
package com.welbedex.sdk.data.remote.res;

public class RegisterResult extends CommonResult {

    private Data data;

    /**
     * String getters return "" only when data is null; a present data lacking the key yields null.
     */
    public String getUid() {
        try {
            return data.uid;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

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

    public String getToken() {
        try {
            return data.token;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Reads show_account_info, a flag separate from show_bind, which showBind reads.
     */
    public boolean shouldShowAccount() {
        try {
            return data.show_account_info;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * A null real_name_info counts as not verified.
     */
    public boolean isRealNameVerified() {
        try {
            return data.real_name_info.isVerified();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }


    /**
     * Delegates to RealNameInfo.getAge; 0 is returned for a null data and for a null
     * real_name_info alike.
     */
    public int getRealNameInfoAge() {
        try {
            return data.real_name_info.getAge();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    public boolean isMinor() {
        try {
            return data.real_name_info.isMinor();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public boolean hasReachedRechargeThreshold() {
        try {
            return data.real_name_info.isReachRechargeThreshold();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Reads the boolean age in data, not the numeric age inside real_name_info.
     */
    public boolean isAge(){
        try {
            return data.age;
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Unlike the other getters this catches every Exception, though reading this boolean field can
     * fail only on a null data; either way the result is false.
     */
    public boolean showBind(){
        try {
            return data.show_bind;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false; }

    private class Data {
        private String uid;
        private String cx_game_account;
        private String game_account;
        private String game_pw;
        private String token;
        private boolean show_account_info;
        private RealNameInfo real_name_info;
        private String bind_phone;
        private boolean age;
        private boolean show_bind;
    }
}
