/*
 * Enums that classify report events. MainType ordinals double as Handler message codes, so
 * reordering or inserting constants changes dispatch.
 */
package com.welbedex.sdk.third_report.base;

public class ReportType {
    public enum MainType {//通知的类型
        REGISTER,//账号注册
        Login,//登录流程
        PurchaseBegin,//支付开始
        PurchaseFinish,//支付结束
        Logout,//账号登出
    }
    public enum SubType {//细分类型
        RegisterPhoneVCode,
        RegisterQuick,

        LoginPhoneVCode,
        LoginQuick,
        LoginAccountPassword,
        LoginToken,

        PurchaseBegin,
        PurchaseFinish,

        Logout,
        LogoutChangeAccount,
    }

}
