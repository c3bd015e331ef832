/*
 * Callback interface the game implements to receive SDK outcomes: init success or failure, login
 * with a code and user, exit, purchase with its order, role event reports, and logout.
 */
package com.welbedex.sdk;

import com.welbedex.sdk.data.model.Order;
import com.welbedex.sdk.data.model.User;

public interface SDKCallback {
    /**
     * 初始化结果回调
     * */
    void onInitSuccess();
    void onInitFail(String result);

    /**
     * 登录结果回调
     */
    void onLogin(int code,User user);

    /**
     * 退出
     * */
    void onExit(int errorCode);

    /**
     * 支付回调
     */
    void onPurchase(int errorCode, Order order);


    /**
     * 上报回调
     */
    void onReportRoleEvent(int errorCode, String msg);

    /**
     * 登出接口
     * */
    void onLogout();
}
