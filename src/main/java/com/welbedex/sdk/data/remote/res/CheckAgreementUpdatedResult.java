/*
 * Reads two agreement flags from a nested data object, returning false when data is null.
 */
package com.welbedex.sdk.data.remote.res;

public class CheckAgreementUpdatedResult extends CommonResult {

    private Data data;

    public boolean isAgreementUpdated() {
        try {
            return data.agreement_update;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * A false here is ambiguous: it comes from a real false, a missing field or a missing data
     * object.
     */
    public boolean hasAgreeAgreement() {
        try {
            return data.has_agree_agreement;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private static class Data {
        private boolean agreement_update;
        private boolean has_agree_agreement;
    }
}
