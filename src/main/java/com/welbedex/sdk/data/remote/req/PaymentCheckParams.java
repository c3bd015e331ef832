/*
 * Payment query body: the common fields plus the order id from setOrderId.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class PaymentCheckParams extends CommonParams {

    private String order_id;

    public PaymentCheckParams(Context context) {
        super(context);
    }

    public void setOrderId(String orderId) {
        order_id = orderId;
    }
}
