/*
 * Holds one instance that passes init, login, logout, purchase, exit and role-report results on to
 * the host's SDKCallback. The callback is set by SDKInstance.init, and every relay method calls it
 * directly, so the callback must be set before any result arrives. Login code RESULT_SUCCESS starts
 * play-time recording and logout stops it, linking this class back to SDKInstance.
 */
package com.welbedex.sdk.internal;

import android.util.Log;

import com.welbedex.sdk.SDKCallback;
import com.welbedex.sdk.WelbeDexInnerSDKOrigin;
import com.welbedex.sdk.data.model.Order;
import com.welbedex.sdk.data.model.User;

/**
 * sdk回调执行类。
 * <p>
 * 将各回调结果转发给SDKCallback。
 */

public class SDKObserver {

    private static final String TAG = "SDKObserver";
    /**
     * volatile is needed for the double-checked locking in getInstance, as in SDKInstance.
     */
    private static volatile SDKObserver instance;

    private SDKCallback sdkCallback;

    private SDKObserver(){}

    public static SDKObserver getInstance() {
        if (instance == null) {
            synchronized (SDKObserver.class) {
                if (instance == null) {
                    instance = new SDKObserver();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private, so only classes in this package can set it; a later call replaces the
     * earlier callback.
     */
    void setSdkCallback(SDKCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
    }


    /**
     * Sdk初始化成功回调。
     */
    public void onInitSuccess() {

        sdkCallback.onInitSuccess();
    }

    /**
     * Sdk初始化失败回调。
     */
    public void onInitFail(String errMsg) {

        sdkCallback.onInitFail(errMsg);
    }

    /**
     * 登录结果回调。
     *
     * @param loginCode 结果码。
     * @param userInfo  用户信息。
     */
    public void onLogin(int loginCode, User userInfo) {
        Log.d(TAG, "onLogin: resultCode--> "+loginCode);
        // A null user is logged, not rejected; the host still receives the callback with null.
        if(userInfo!=null) {
            Log.d(TAG, "onLogin: user--> "+userInfo.getUid());
        } else {
            Log.e(TAG, "onLogin: user is null");
        }
            /*登录成功开始游戏计时*/
        if (loginCode == WelbeDexInnerSDKOrigin.RESULT_SUCCESS)  SDKInstance.getInstance().startRecordPlayTime();
        // The host is notified for every code, after play-time recording has started when the code
        // is RESULT_SUCCESS.
        sdkCallback.onLogin(loginCode, userInfo);
    }

    /**
     * 注销结果回调。
     */
    public void onLogout() {

        /*退出登录结束游戏计时*/
        SDKInstance.getInstance().stopRecordPlayTime();

        // Recording is stopped before the host's onLogout runs.
        sdkCallback.onLogout();
    }

    /**
     * 支付结果回调。
     */
    public void onPurchase(int payResultCode,Order order){

        sdkCallback.onPurchase(payResultCode,order);
    }

    /**
     * 退出游戏回调。
     * @param exitCode 0-确认退出 1-取消退出
     */
    public void onExit(int exitCode) {
        sdkCallback.onExit(exitCode);
    }

    /**
     * 上报角色信息
     */
    public void onReportRoleEvent(int reportRoleCode, String msg) {
        sdkCallback.onReportRoleEvent(reportRoleCode, msg);
    }
}
