/*
 * The contract every third-party report handler fulfils. It covers two init hooks that take JSON
 * parameter strings, identification through handlerType, and a FenBao override pair. It also has
 * one callback per ReportType.MainType event, plus hooks mirroring the Activity lifecycle and
 * result callbacks, each receiving the activity concerned.
 */
package com.welbedex.sdk.third_report.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.welbedex.sdk.third_report.base.data.ReportDataLogin;
import com.welbedex.sdk.third_report.base.data.ReportDataLogout;
import com.welbedex.sdk.third_report.base.data.ReportDataPurchase;
import com.welbedex.sdk.third_report.base.data.ReportDataRegister;

public interface ICXThirdReportHandler {
    /**
     * 应用注入
     */
    void applicationInit(Context applicationContext, String jsonParams);

    /**
     * Receives the application context alongside the activity, so an implementation can keep the
     * longer-lived context instead of the activity.
     */
    void activityInit(Context applicationContext, Activity activity, String jsonParams);

    /**
     * @return 处理器类型，默认是base
     */
    String handlerType();

    //是否覆盖后台的分包标识
    boolean coverFenBaoId();

    //返回自定义的渠道号
    String fetchFenBaoId();

    /**
     * 注册接口
     */
    void handleRegister(ReportDataRegister data);

    /**
     * @param data 登录数据
     */
    void handleLogin(ReportDataLogin data);

    /**
     * @param data 支付开始数据
     */
    void handlePurchaseBegin(ReportDataPurchase data);

    /**
     * @param data 支付结束数据
     */
    void handlePurchaseFinish(ReportDataPurchase data);

    /**
     * @param data 登出数据
     */
    void handleLogout(ReportDataLogout data);


    /**
     * These hooks take the same arguments as the matching Activity methods, with the activity
     * added first so that one handler can serve several activities.
     */
    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onCreate(Activity activity);


    void onStart(Activity activity);


    void onRestart(Activity activity);


    void onResume(Activity activity);


    void onPause(Activity activity);


    void onStop(Activity activity);


    void onDestroy(Activity activity);


    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);


    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);


    void onWindowFocusChanged(Activity activity, boolean hasFocus);


    void onBackPressed(Activity activity);


    void onNewIntent(Activity activity, Intent intent);
}
