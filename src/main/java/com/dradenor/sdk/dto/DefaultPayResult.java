/*
 * Mutable payment result behind ISDK.IPayResult: the setters fill the state code and the two order
 * ids, which consumers then read through the interface getters.
 */
package com.dradenor.sdk.dto;

import com.dradenor.sdk.ISDK;

/**
 * 默认支付结果
 */
public class DefaultPayResult implements ISDK.IPayResult {
    /**
     * Defaults to 0, and both order ids default to null, until they are set.
     */
    private int state;
    private String orderId;
    private String payOrderId;

    @Override
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }
}
