/*
 * Payment result handed to the game's ICXGameUSDKListener.onPayResult. state is 1 for success, 3
 * for cancel and 0 for anything else; the order fields echo the game's order.
 */
package com.welbedex.usdk.data.local;

public class PayResult {
    private int state;
    private String cpOrderId;
    private String productID;
    private String productName;
    private String extension1;
    private String extension2;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExtension1(String extension1) {
        this.extension1 = extension1;
    }

    public void setExtension2(String extension2) {
        this.extension2 = extension2;
    }
}
