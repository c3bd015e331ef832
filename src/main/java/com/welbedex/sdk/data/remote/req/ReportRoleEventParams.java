/*
 * Role event body: the common fields, the account from SDKInstance, and a copy of the RoleInfo
 * values made at construction. Setters overwrite single values afterwards, and the getters expose
 * role name, server name and report type to callers.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

import com.welbedex.sdk.data.model.RoleInfo;
import com.welbedex.sdk.internal.SDKInstance;

public class ReportRoleEventParams extends CommonParams {

    private String game_account;//游戏账号id
    private String role_id;//游戏角色id
    /**
     * Level, power, VIP, gold and diamond are ints, so they go out as JSON numbers, and an unset
     * value still goes out as 0.
     */
    private int role_level;//游戏角色等级
    private String role_name;//游戏角色名称
    private int role_power;//游戏角色战力
    private String server_id;//区服id
    private String server_name;//区服名称
    private int role_vip;//VIP等级
    private int role_gold;//角色当前游戏币
    private int role_diamond;//角色当前钻石
    private String report_type;//上报类型

    /**
     * roleInfo must be non-null, because each getter is called on it. report_type is not copied
     * and stays null, so Gson omits it until setReportType is called.
     */
    public ReportRoleEventParams(Context context, RoleInfo roleInfo) {
        super(context);
        // Read once at construction, as in PaymentParams, so a later account change is not
        // reflected here.
        game_account = SDKInstance.getInstance().getCXAccount();
        role_id = roleInfo.getRoleId();
        role_level = roleInfo.getRoleLevel();
        role_name = roleInfo.getRoleName();
        role_power = roleInfo.getRolePower();
        server_id = roleInfo.getServerId();
        server_name = roleInfo.getServerName();
        role_vip = roleInfo.getRoleVip();
        role_gold = roleInfo.getRoleGold();
        role_diamond = roleInfo.getRoleDiamond();
    }

    public void setRoleId(String roleId) {
        role_id = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        role_level = roleLevel;
    }

    public void setRoleName(String roleName) {
        role_name = roleName;
    }

    public String getRoleName() {
        return role_name;
    }

    public void setRolePower(int rolePower) {
        role_power = rolePower;
    }

    public void setServerId(String serverId) {
        server_id = serverId;
    }

    public void setServerName(String serverName) {
        server_name = serverName;
    }

    public String getServerName() {
        return server_name;
    }

    public void setRoleVip(int roleVip) {
        role_vip = roleVip;
    }

    public void setRoleGold(int roleGold) {
        role_gold = roleGold;
    }

    public void setRoleDiamond(int roleDiamond) {
        role_diamond = roleDiamond;
    }

    public void setReportType(String reportType) {
        report_type = reportType;
    }

    public String getReportType() {
        return report_type;
    }
}
