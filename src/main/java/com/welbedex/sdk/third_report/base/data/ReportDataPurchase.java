/*
 * A purchase payload: the server order id, when the pre-order was made, and the product, price
 * and quantity. PayModule stores it as JSON when the order is placed and rebuilds it from that
 * JSON for the PurchaseFinish report, so its field names are also the JSON keys.
 */
package com.welbedex.sdk.third_report.base.data;

public class ReportDataPurchase extends ReportDataBase {
    private String orderId;
    private long preOrderMs;
    private String productName;
    private String productId;
    private int price;
    private int productNum;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getPreOrderMs() {
        return preOrderMs;
    }

    public void setPreOrderMs(long preOrderMs) {
        this.preOrderMs = preOrderMs;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }
}
