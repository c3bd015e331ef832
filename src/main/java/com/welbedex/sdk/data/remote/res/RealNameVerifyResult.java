/*
 * Exposes real-name status by delegating to a RealNameInfo held in data. Each getter catches the
 * NullPointerException from a null data or a null real_name_info, prints it, and returns false or
 * 0.
 */
package com.welbedex.sdk.data.remote.res;

/**
 * 实名制状态提交
 */
public class RealNameVerifyResult extends CommonResult {

    private Data data;

    public boolean isVerified() {
        try {
            return data.real_name_info.isVerified();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * An age of 0 is also the fallback, so it alone cannot confirm that verification produced an
     * age.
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

    public boolean isReachRechargeThreshold() {
        try {
            return data.real_name_info.isReachRechargeThreshold();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private class Data {
        private RealNameInfo real_name_info;
    }
}
