/*
 * Exposes the payment state from the nested data; 0 is returned both for a null data and for an
 * unset state.
 */
package com.welbedex.sdk.data.remote.res;

public class PaymentCheckResult extends CommonResult {

    private Data data;

    public int getState() {
        try {
            return data.state;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    private class Data {
        private String cp_order_id;
        private String order_id;
        private int state;
    }
}
