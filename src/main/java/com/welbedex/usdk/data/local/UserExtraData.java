/*
 * Role data that the game submits through CXUUser.submitExtraData. dataType picks the report: 1
 * select server, 2 create role, 3 enter game, 4 level up, 5 quit. roleLevel is kept as a string.
 */
package com.welbedex.usdk.data.local;

/**
 * A mutable holder filled by setters and read by getters, with no checks on any value. setDataType
 * accepts any int, so a value outside 1 to 5 is stored as given, and only the code that reads
 * getDataType decides what it means. Unset strings stay null and unset numbers stay 0, including
 * createTime, whose unit this class does not fix. roleLevel is a string while vipLv and moneyNum
 * are ints, and PayParams keeps its VIP value as a string, so moving values between the two
 * classes needs parsing or formatting.
 */
public class UserExtraData {
    private int dataType;
    private long createTime;
    private int moneyNum;
    private String roleID;
    private String roleLevel;
    private String roleName;
    private String profession;
    private String serverID;
    private String serverName;
    private String unionName;
    private int vipLv;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public int getVipLv() {
        return vipLv;
    }

    public void setVipLv(int vipLv) {
        this.vipLv = vipLv;
    }
}
