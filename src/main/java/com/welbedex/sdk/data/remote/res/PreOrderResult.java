/*
 * Unpacks a pre-order reply: order id, product name, price, and a nested pay_info holding a type
 * and content. Getters fall back to "", 0 or -1 after printing a caught NullPointerException.
 */
package com.welbedex.sdk.data.remote.res;

/**
 * 预订单
 */
public class PreOrderResult extends CommonResult {

    private Data data;

    public String getOrderId() {
        try {
            return data.order_id;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public String getProductName() {
        try {
            return data.product_name;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Price is returned as a raw int with no unit conversion.
     */
    public int getPrice() {
        try {
            return data.product_price;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * The -1 fallback marks a missing data or pay_info; if pay_info exists without info_type, the
     * result is 0 instead.
     */
    public int getInfoType() {
        try {
            return data.pay_info.info_type;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns "" when pay_info is missing, but null when it exists without content.
     */
    public String getContent() {
        try {
            return data.pay_info.content;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    private static class Data {
        private String order_id;
        private String product_name;
        private int product_price;
        private PayInfo pay_info;

        private static class PayInfo {
            private int info_type;
            private int pay_way;
            private String content;
        }
    }
}
