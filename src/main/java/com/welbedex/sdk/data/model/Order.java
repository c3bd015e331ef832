/*
 * One purchase as the game asked for it: role and server, product, price and the game's own order
 * id (cpOrderId), plus the server's orderId once the pre-order succeeds. It travels to
 * PaymentActivity as a Parcelable, and the copy read back there is the one checked and reported to
 * the game, so writeToParcel and the Parcel constructor move every field, in the same order.
 */
package com.welbedex.sdk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Order implements Parcelable {

    /**
     * Parcelable requires this field to be named CREATOR; Android calls it when it unparcels an
     * Order, and newArray returns an array whose slots are all null.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String roleVip;
    private String productId;
    private String productName;
    /**
     * The only non-string field, so it alone goes through writeInt and readInt; its unit is
     * whatever the game passes in.
     */
    private int price;
    private String cpOrderId;
    private String extendsParam1;
    private String extendsParam2;
    /**
     * Null until the pre-order succeeds; it is parcelled either way, so an Order sent before then
     * arrives with null here.
     */
    private String orderId;

    /**
     * No-arg constructor for the game, which fills the fields through the setters; any string left
     * unset stays null, and price stays 0.
     */
    public Order() {

    }

    /**
     * Private, so only CREATOR builds an Order from a parcel. A Parcel carries no field names, so
     * the reads must follow exactly the order in which writeToParcel writes; swapping two of them
     * would silently put, for example, roleName into roleId.
     */
    private Order(Parcel source) {
        this.roleId = source.readString();
        this.roleName = source.readString();
        this.roleLevel = source.readString();
        this.serverId = source.readString();
        this.serverName = source.readString();
        this.roleVip = source.readString();
        this.productId = source.readString();
        this.productName = source.readString();
        // Must stay readInt in the ninth position to match writeInt in writeToParcel; any other
        // read would shift cpOrderId and every later field to the wrong offset.
        this.price = source.readInt();
        this.cpOrderId = source.readString();
        this.extendsParam1 = source.readString();
        this.extendsParam2 = source.readString();
        this.orderId = source.readString();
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

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtendsParam1() {
        return extendsParam1;
    }

    public void setExtendsParam1(String extendsParam1) {
        this.extendsParam1 = extendsParam1;
    }

    public String getExtendsParam2() {
        return extendsParam2;
    }

    public void setExtendsParam2(String extendsParam2) {
        this.extendsParam2 = extendsParam2;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirteen fields in the same order the Parcel constructor reads them; writeString
     * accepts null and readString returns it as null, so unset fields survive the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roleId);
        dest.writeString(this.roleName);
        dest.writeString(this.roleLevel);
        dest.writeString(this.serverId);
        dest.writeString(this.serverName);
        dest.writeString(this.roleVip);
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeInt(this.price);
        dest.writeString(this.cpOrderId);
        dest.writeString(this.extendsParam1);
        dest.writeString(this.extendsParam2);
        // A new field has to be added both here and in the Parcel constructor, at the same
        // position in each.
        dest.writeString(this.orderId);
    }
}
