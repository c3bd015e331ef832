/*
 * Unpacks a login response: credentials and token, a bind prompt flag, an age flag, and real-name
 * status delegated to a RealNameInfo object. login_type sits beside data at the top level and,
 * unlike the rest, has a setter, so callers can overwrite it after parsing. Getters catch only
 * NullPointerException, returning "", false or 0.
 */
package com.welbedex.sdk.data.remote.res;

public class LoginResult extends CommonResult {

    /**
     * Defaults to 0 when the response omits it and nothing calls setLoginType.
     */
    private int login_type;
    private Data data;

    public int getLoginType() {
        return login_type;
    }

    public void setLoginType(int loginType) {
        this.login_type = loginType;
    }

    /**
     * A present data with a missing uid returns null, not the "" fallback.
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

    public boolean isShowBind() {
        try {
            return data.show_bind;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }


    /**
     * Delegates to RealNameInfo; a null data or a null real_name_info both yield false, while any
     * other exception from isVerified propagates.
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
     * A 0 here can also mean real_name_info was absent, so it is not proof of a real age of zero.
     */
    public int getAge() {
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
     * Reads the boolean age flag in data, separate from the numeric real-name age returned by
     * getAge.
     */
    public boolean isAge(){
        try {
            return data.age;
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }

        return false;
    }

    private class Data {
        private String uid;
        private String cx_game_account;
        private String token;
        private String game_pw;
        private String game_account;
        private boolean show_bind;
        private RealNameInfo real_name_info;
        private String bind_phone;
        private boolean age;
    }
}
