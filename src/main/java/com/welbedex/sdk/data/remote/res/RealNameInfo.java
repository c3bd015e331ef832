/*
 * Real-name status nested in login, registration and verification results: whether the account
 * is verified, the age on the ID card, whether that makes the player a minor, and whether the
 * account has reached the recharge amount that requires verification.
 */
package com.welbedex.sdk.data.remote.res;

public class RealNameInfo {

    private boolean verified;
    private int age;
    private boolean minor;
    private boolean reach_recharge_threshold;

    public boolean isVerified() {
        return verified;
    }

    public int getAge() {
        return age;
    }

    public boolean isMinor() {
        return minor;
    }

    public boolean isReachRechargeThreshold() {
        return reach_recharge_threshold;
    }
}
