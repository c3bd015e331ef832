/*
 * Payment request that the game side fills from its IPayParameter and role info, and that the pay
 * plugin turns into an inner-SDK order. price is the unit price and buyNum the quantity.
 */
package com.welbedex.usdk.data.local;

/**
 * A mutable holder with a no-argument constructor, filled one setter at a time. Setters store
 * whatever they are given without checks, and getters return the stored value. Fields that are
 * never set stay null for strings and 0 for numbers, so code that reads an instance has to allow
 * for both. Reusing an instance for another order keeps every field that the new order does not
 * overwrite.
 */
public class PayParams {
    private String productId;
    /**
     * Stays 0 if setBuyNum is never called, and no lower bound is enforced, so a zero or negative
     * quantity passes through unchanged.
     */
    private int buyNum;
    /**
     * Held as an int, so it cannot carry a fractional amount. Like buyNum, it is 0 until set and
     * accepts any value.
     */
    private int price;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    /**
     * Kept as a string, unlike the int fields, so the level arrives exactly as the game formatted
     * it.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    private int coinNum;
    private String union;
    /**
     * Null until setOrderID is called, because nothing in this class generates an id.
     */
    private String orderID;
    private String extension1;
    private String extension2;
    private String payNotifyUrl;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension1() {
        return extension1;
    }

    public void setExtension1(String extension1) {
        this.extension1 = extension1;
    }

    public String getExtension2() {
        return extension2;
    }

    public void setExtension2(String extension2) {
        this.extension2 = extension2;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }
}
