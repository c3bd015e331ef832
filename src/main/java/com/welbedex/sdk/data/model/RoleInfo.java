/*
 * The game role that a role report describes: id, name, level, server, VIP level and coin counts.
 * ReportRoleEventParams copies every value when it is built. Power and diamonds have no setter, so
 * they are always reported as 0.
 */
package com.welbedex.sdk.data.model;

public class RoleInfo {
    private String roleId;
    private int roleLevel;
    private String roleName;
    private int rolePower;
    private String serverId;
    private String serverName;
    private int roleVip;
    private int roleGold;
    private int roleDiamond;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRolePower() {
        return rolePower;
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

    public int getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(int roleVip) {
        this.roleVip = roleVip;
    }

    public int getRoleGold() {
        return roleGold;
    }

    public void setRoleGold(int roleGold) {
        this.roleGold = roleGold;
    }

    public int getRoleDiamond() {
        return roleDiamond;
    }
}
