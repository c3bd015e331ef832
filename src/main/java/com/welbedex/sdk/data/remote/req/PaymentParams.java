/*
 * Payment info body: the common fields, the account taken from SDKInstance, and product, order and
 * role details set one by one. Price and role values are strings here, unlike the ints in
 * ReportRoleEventParams, so they reach the server as JSON strings.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

import com.welbedex.sdk.internal.SDKInstance;

public class PaymentParams extends CommonParams {

    private String game_account;
    private String product_name;
    private String product_id;
    private String product_price;
    private String cp_order_id;
    private boolean is_sandbox;
    private String extends_param1;
    private String extends_param2;
    private String role_id;
    private String role_name;
    private String role_level;
    private String server_id;
    private String server_name;
    private String role_vip;

    /**
     * The account is read once here, so if it changes after construction this request still sends
     * the old one.
     */
    public PaymentParams(Context context) {
        super(context);
        game_account = SDKInstance.getInstance().getCXAccount();
    }

    public void setProductName(String productName) {
        product_name = productName;
    }

    public void setProductId(String productId) {
        product_id = productId;
    }

    /**
     * Stored under the key product_price and passed through exactly as given, with no formatting.
     */
    public void setPrice(String price) {
        product_price = price;
    }

    public void setCpOrderId(String cpOrderId) {
        cp_order_id = cpOrderId;
    }

    /**
     * Stored under is_sandbox, so the JSON key differs from the setter name. False is sent when
     * this is never called.
     */
    public void setDebugMode(boolean isDebug) {
        is_sandbox = isDebug;
    }

    public void setExtendsParam1(String extendsParam1) {
        extends_param1 = extendsParam1;
    }

    public void setExtendsParam2(String extendsParam2) {
        extends_param2 = extendsParam2;
    }

    public void setRoleId(String roleId) {
        role_id = roleId;
    }

    public void setRoleName(String roleName) {
        role_name = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        role_level = roleLevel;
    }

    public void setServerId(String serverId) {
        server_id = serverId;
    }

    public void setServerName(String serverName) {
        server_name = serverName;
    }

    public void setRoleVip(String roleVip) {
        role_vip = roleVip;
    }
}
