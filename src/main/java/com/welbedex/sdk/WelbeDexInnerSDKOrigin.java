/*
 * Gives the game one entry point to the SDK: a lazily created singleton whose methods hand each
 * call to SDKInstance or, for activity lifecycle events, to MainActivityCallback. Results are not
 * returned from these methods: per the init documentation they arrive on the SDKCallback passed to
 * init, and the same callback type also covers login, exit, purchase, role reports and logout.
 * Each role report method wraps the caller's RoleInfo in a ReportRoleEventParams tagged with a
 * fixed report type. The customer service method reads back the most recent report to fill in the
 * role and server names.
 */
package com.welbedex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welbedex.sdk.data.model.Order;
import com.welbedex.sdk.data.model.RoleInfo;
import com.welbedex.sdk.data.remote.req.ReportRoleEventParams;
import com.welbedex.sdk.internal.MainActivityCallback;
import com.welbedex.sdk.internal.SDKInstance;

import java.util.Map;

public final class WelbeDexInnerSDKOrigin {

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static WelbeDexInnerSDKOrigin INSTANCE = null;

    public static final int RESULT_UNKNOWN = -1; // 未知
    public static final int RESULT_SUCCESS = 0;  // 成功
    public static final int RESULT_CANCEL  = 1;  // 取消
    public static final int RESULT_FAILURE = 2;  // 失败
    private static final String TAG = "WelbeDexSDK";

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each creating one.
     */
    public static WelbeDexInnerSDKOrigin getInstance() {
        if (INSTANCE == null) {
            synchronized (WelbeDexInnerSDKOrigin.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WelbeDexInnerSDKOrigin();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private WelbeDexInnerSDKOrigin() {}

    /**
     * @return 获取支付折扣
     */
    public int getPayRatio() {
        return SDKInstance.getInstance().getPayRatio();
    }

    /**
     * SDK 初始化，结果通过 {@link SDKCallback#onInitSuccess} 或 {@link SDKCallback#onInitFail} 回调
     */
    public void init(final Activity activity, final SDKCallback sdkCallback) {
        SDKInstance.getInstance().init(activity, sdkCallback);
    }

    /**
     * 获取游戏自定义参数
     */
    @SuppressWarnings("unused")
    public Map<String, String> getGameDiyParam() {
        return SDKInstance.getInstance().getGameDiyParam();
    }

    /**
     * 登录账号
     */
    public void login(Activity activity) {
        // Only starts the login flow. Nothing is returned here, and the activity argument is not
        // passed on.
        SDKInstance.getInstance().loginStart();
    }


    /**
     * 切换游戏账号
     */
    public void switchLogin(Activity activity) {
        // Switching accounts is done here only by logging the current account out through
        // SDKInstance. No new login is started by this method.
        SDKInstance.getInstance().logout();
    }


    /**
     * 支付 商品
     */
    @SuppressWarnings({"unused", "SameParameterValue"})
    public void purchase(Activity activity, Order order){
        SDKInstance.getInstance().purchase(order);
    }



    /**
     * 游戏退出
     */
    public void exit(Activity activity) {
        SDKInstance.getInstance().showExitDialog();
    }


    /**
     * 上报选服
     */
    public void reportSelectServer(Context context, RoleInfo roleInfo) {
        // All report methods build the params the same way and differ only in the report type
        // string. Here it is selectserver; reportRoleEnterGame, for example, sends the same
        // RoleInfo with entergame.
        ReportRoleEventParams eventParams = new ReportRoleEventParams(context, roleInfo);
        eventParams.setReportType("selectserver");
        SDKInstance.getInstance().reportRoleEvent(eventParams);
    }


    /**
     * 上报进入游戏
     */
    public void reportRoleEnterGame(Context context, RoleInfo roleInfo) {
        ReportRoleEventParams eventParams = new ReportRoleEventParams(context, roleInfo);
        eventParams.setReportType("entergame");
        SDKInstance.getInstance().reportRoleEvent(eventParams);
    }


    /**
     * 上报创建角色
     */
    @SuppressWarnings("unused")
    public void reportCreateRole(Context context, RoleInfo roleInfo) {
        ReportRoleEventParams eventParams = new ReportRoleEventParams(context, roleInfo);
        eventParams.setReportType("createrole");
        SDKInstance.getInstance().reportRoleEvent(eventParams);
    }


    /**
     * 上报角色升级
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public void reportRoleUpgrade(Context context, RoleInfo roleInfo) {
        ReportRoleEventParams eventParams = new ReportRoleEventParams(context, roleInfo);
        eventParams.setReportType("roleupgrade");
        SDKInstance.getInstance().reportRoleEvent(eventParams);
    }

    /**
     * 打开客服界面
     */
    public void openCustomerServiceWxMiniApp(Context context) {
        SDKInstance sdkInstance = SDKInstance.getInstance();
        // Prefers the CX account id and falls back to the plain account only when that is null. An
        // empty string is kept as is.
        String uid = sdkInstance.getCXAccount();
        if (uid == null) {
            uid = sdkInstance.getAccount();
        }
        String token = sdkInstance.getUserModule().getToken();
        // Role name and server come from the last role event held by SDKInstance. When there is
        // none, they stay empty strings rather than null.
        ReportRoleEventParams params = sdkInstance.getLastReportRoleInfo();
        String roleName = "";
        String server = "";
        if (params != null) {
            roleName = params.getRoleName();
            server = params.getServerName();
        }
        sdkInstance.openCustomerServiceWxMiniApp(uid, token, roleName, server);
    }

    /**
     * 上报 角色退出游戏
     */
    public void reportRoleQuitGame(Context context, RoleInfo roleInfo) {
        ReportRoleEventParams eventParams = new ReportRoleEventParams(context, roleInfo);
        eventParams.setReportType("quitgame");
        SDKInstance.getInstance().reportRoleEvent(eventParams);
    }

    /**
     * Forwards the base context from the host application's attachBaseContext to SDKInstance.
     */
    public void onAppAttachBaseContext(Context base) {
        SDKInstance.getInstance().attachBaseContext(base);
    }

    /**
     * This and the lifecycle methods below do no work of their own. The host activity has to call
     * each one from its matching callback, passing itself, for MainActivityCallback to see the
     * event.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MainActivityCallback.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRestart(Activity activity) {
        MainActivityCallback.getInstance().onRestart(activity);
    }

    public void onStart(Activity activity) {
        MainActivityCallback.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        MainActivityCallback.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        MainActivityCallback.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        MainActivityCallback.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        MainActivityCallback.getInstance().onDestroy(activity);
    }
}
