/*
 * Bridges the uSDK plugin layer to WelbeDexInnerSDKOrigin and CXThirdReportHandler. Plugin classes
 * call the package-private methods of this lazily created singleton. Those methods turn uSDK data
 * (PayParams, UserExtraData) into Order and RoleInfo and forward them. In the other direction,
 * mCallback turns inner-SDK results into WelbeDexUSDK result codes plus PayResult and AuthResult
 * objects. initSDK has to run before the other calls reach the inner SDK, because it registers
 * lifecycle forwarding and hands mCallback over. Creating the singleton starts device-identifier
 * retrieval, which canEnterGame later polls with a time limit.
 */
package com.welbedex.usdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.welbedex.sdk.WelbeDexApplication;
import com.welbedex.sdk.WelbeDexInnerSDKOrigin;
import com.welbedex.sdk.SDKCallback;
import com.welbedex.sdk.data.model.Order;
import com.welbedex.sdk.data.model.RoleInfo;
import com.welbedex.sdk.data.model.User;
import com.welbedex.sdk.third_report.CXThirdReportHandler;
import com.welbedex.sdk.ui.login.BackupInfoDialogFragment;
import com.welbedex.sdk.utils.MiitHelper;
import com.welbedex.sdk.utils.PackageUtil;
import com.welbedex.sdk.utils.PhoneUtil;
import com.welbedex.usdk.ActivityCallbackAdapter;
import com.welbedex.usdk.WelbeDexUSDK;
import com.welbedex.usdk.data.local.AuthResult;
import com.welbedex.usdk.data.local.PayParams;
import com.welbedex.usdk.data.local.PayResult;
import com.welbedex.usdk.data.local.UserExtraData;

import java.util.Map;

/**
 * CX内部SDK适配uSDK相关功能
 */
class WelbeDexInnerSDKAdaptUSDK {
    private final static String TAG = "CXSDK";
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile WelbeDexInnerSDKAdaptUSDK instance;
    /**
     * Zero means no call has been made yet. The first canEnterGame call sets it and nothing resets
     * it, so the wait limit always counts from that first call.
     */
    long initFinishFirstAsk; // 第一次询问MiitHelper.isInitFinish方法的时间戳
    // 进入游戏前等待MiitHelper初始化的最大时长，超过后不再等待。毫秒
    private static final long LONGEST_WAIT_INIT_TIME = 1500L;

    /**
     * Lazy singleton with double-checked locking. Only the first creating caller pays for the
     * device-identifier request and the wait that follows; later calls return the stored instance
     * without locking.
     */
    static WelbeDexInnerSDKAdaptUSDK getInstance() {
        if (instance == null) {
            synchronized (WelbeDexInnerSDKAdaptUSDK.class) {
                if (instance == null) {
                    // 创建实例前先获取设备标识，进入游戏的等待时长控制见LONGEST_WAIT_INIT_TIME
                    try {
                        // Starts identifier retrieval with the application context. The loop below
                        // only waits for MiitHelper to report that its callback ran; it does not
                        // read any result.
                        new MiitHelper().getDeviceIds(WelbeDexApplication.getApplication());
                        // The loop that follows spins on this thread until isCalledOnSupport turns
                        // true or about 1000 ms pass. The first getInstance caller can therefore
                        // block for up to a second.
                        long startTime = System.currentTimeMillis();
                        while(! MiitHelper.isCalledOnSupport() && System.currentTimeMillis() - startTime <= 1000); //最多等待1秒，直到MiitHelper回调被调用
                    } catch (Exception e) {
                        // An exception from the identifier request is only printed and the
                        // instance is still created. canEnterGame's time limit then keeps the game
                        // from waiting forever.
                        e.printStackTrace();
                    }
                    // Assigned inside the lock after the wait, so a second thread that was waiting
                    // on the lock finds it set and skips the identifier request.
                    instance = new WelbeDexInnerSDKAdaptUSDK();
                }
            }
        }

        return instance;
    }

    private WelbeDexInnerSDKAdaptUSDK() {
    }

    // 进入游戏条件判断
    boolean canEnterGame() {
        Log.d(TAG, "isIOInitFinish: " + PhoneUtil.getOAID());

        long now = System.currentTimeMillis();
        // The first call stores now. Example: first call at t=10000 ms and a later call at t=11500
        // give 1500, which is not > 1500, so the result is false unless isInitFinish is true. At
        // t=11501 the result is true regardless.
        if (0 == initFinishFirstAsk)
            initFinishFirstAsk = now; // 第一次询问初始化是否完成，记录时间戳

        // 1. MiitHelper初始化完成
        // 2. 从第一次询问起，超过LONGEST_WAIT_INIT_TIME仍未完成（最大等待时间阈值）
        return MiitHelper.isInitFinish() || now - initFinishFirstAsk > LONGEST_WAIT_INIT_TIME;
    }

    /**
     * Installs the lifecycle forwarder on WelbeDexUSDK, then starts the inner SDK with mCallback,
     * which reports success or failure through onInitSuccess/onInitFail. Finally it starts
     * third-party reporting with the string PackageUtil.getMetaDataString returns for key
     * com.welbedex.sdk.third_report.InitParam.
     */
    void initSDK(final Activity activity) {
        // Every lifecycle hook forwards to the inner SDK first and to the third-party reporter
        // second, and that order is kept for every event.
        WelbeDexUSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart(Activity activity) {
                WelbeDexInnerSDKOrigin.getInstance().onStart(activity);
                CXThirdReportHandler.getInstance().onStart(activity);
            }

            @Override
            public void onResume(Activity activity) {
                WelbeDexInnerSDKOrigin.getInstance().onResume(activity);
                CXThirdReportHandler.getInstance().onResume(activity);
            }

            @Override
            public void onPause(Activity activity) {
                WelbeDexInnerSDKOrigin.getInstance().onPause(activity);
                CXThirdReportHandler.getInstance().onPause(activity);
            }

            @Override
            public void onStop(Activity activity) {
                WelbeDexInnerSDKOrigin.getInstance().onStop(activity);
                CXThirdReportHandler.getInstance().onStop(activity);
            }

            @Override
            public void onDestroy(Activity activity) {
                WelbeDexInnerSDKOrigin.getInstance().onDestroy(activity);
                CXThirdReportHandler.getInstance().onDestroy(activity);
            }

            @Override
            public void onRestart(Activity activity) {
                WelbeDexInnerSDKOrigin.getInstance().onRestart(activity);
                CXThirdReportHandler.getInstance().onRestart(activity);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                WelbeDexInnerSDKOrigin.getInstance().onActivityResult(activity, requestCode, resultCode, data);
                CXThirdReportHandler.getInstance().onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                // 截屏授权返回
                if (requestCode == BackupInfoDialogFragment.PERMISSION_REQUEST) {
                    // Only BackupInfoDialogFragment.PERMISSION_REQUEST is handled; results for any
                    // other code are ignored.
                    // The flag is stored in the private preference file PermissionFirstTime under
                    // the key PermissionFirstTime1002.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("PermissionFirstTime", Context.MODE_PRIVATE);

                    // 第一次请求存储权限
                    boolean isFirstTime = sharedPreferences.getBoolean("PermissionFirstTime" + requestCode, true);
                    // The flag is set to false on the first result and left alone afterwards.
                    // apply() writes it in the background without blocking this callback.
                    if (isFirstTime) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("PermissionFirstTime" + requestCode, false);
                        editor.apply();
                    }

                    // An empty grantResults array, which Android delivers when a permission
                    // request is cancelled, counts as a denial: the dialog closes instead of
                    // taking the screenshot.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 执行截屏功能
                        BackupInfoDialogFragment.doScreenShot(activity);
                    } else {
                        BackupInfoDialogFragment.dismiss(activity);
                    }
                }
            }
        });
        // mCallback is an instance field initializer, so it is already set once the constructor
        // finishes, even though it is declared further down.
        WelbeDexInnerSDKOrigin.getInstance().init(activity, mCallback);
        CXThirdReportHandler.getInstance().activityInit(activity, activity, PackageUtil.getMetaDataString(activity,"com.welbedex.sdk.third_report.InitParam"));
    }

    /**
     * Each inner-SDK event first sends a numeric code through onResult, then calls the matching
     * typed WelbeDexUSDK callback where one exists.
     */
    private SDKCallback mCallback = new SDKCallback() {
        @Override
        public void onInitSuccess() {
            WelbeDexUSDK.getInstance().onResult(1, "初始化成功");
            WelbeDexUSDK.getInstance().onInitSuccess();
        }

        @Override
        public void onInitFail(String msg) {
            WelbeDexUSDK.getInstance().onResult(2, "初始化失败:" + msg);
            WelbeDexUSDK.getInstance().onInitFail(msg);
        }

        @Override
        public void onLogin(int status, User user) {
            // Cancel and every other non-success status both send code 5 and differ only in the
            // message. Only RESULT_SUCCESS emits an AuthResult, built from the user's uid and token.
            switch (status) {
                case WelbeDexInnerSDKOrigin.RESULT_SUCCESS: //登录成功
                    WelbeDexUSDK.getInstance().onResult(4, "");
                    WelbeDexUSDK.getInstance().onLoginResult("登录成功");
                    WelbeDexUSDK.getInstance().onAuthResult(new AuthResult(user.getUid(), user.getToken()));
                    break;
                case WelbeDexInnerSDKOrigin.RESULT_CANCEL: //取消登录
                    WelbeDexUSDK.getInstance().onResult(5, "登录取消");
                    break;
                default: //登录失败
                    WelbeDexUSDK.getInstance().onResult(5, "登录失败");
                    break;
            }
        }

        @Override
        public void onLogout() {
            WelbeDexUSDK.getInstance().onResult(8, "");
            WelbeDexUSDK.getInstance().onLogout();
        }

        @Override
        public void onPurchase(int status, Order order) {
            PayResult payResult = new PayResult();
            // RESULT_SUCCESS gives state 1 and code 10. RESULT_CANCEL gives state 3 and code 11.
            // Anything else gives state 0 and code 11. The order fields are copied and onPayResult
            // fires in every case.
            switch (status) {
                case WelbeDexInnerSDKOrigin.RESULT_SUCCESS://支付成功
                    payResult.setState(1);
                    WelbeDexUSDK.getInstance().onResult(10, "支付成功");
                    break;
                case WelbeDexInnerSDKOrigin.RESULT_CANCEL://支付取消
                    payResult.setState(3);
                    WelbeDexUSDK.getInstance().onResult(11, "支付取消");
                    break;
                default://其他状态
                    payResult.setState(0);
                    WelbeDexUSDK.getInstance().onResult(11, "未知");
            }
            payResult.setCpOrderId(order.getCpOrderId());
            payResult.setProductID(order.getProductId());
            payResult.setProductName(order.getProductName());
            payResult.setExtension1(order.getExtendsParam1());
            payResult.setExtension2(order.getExtendsParam2());
            WelbeDexUSDK.getInstance().onPayResult(payResult);
        }

        @Override
        public void onExit(int status) {
            // Only RESULT_SUCCESS ends the process with System.exit(0); other statuses leave the
            // game running.
            if (status == WelbeDexInnerSDKOrigin.RESULT_SUCCESS) {
                System.exit(0);
            }
        }

        @Override
        public void onReportRoleEvent(int errorCode, String msg) {
        }
    };

    Map<String, String> getGameDiyParam() {
        return WelbeDexInnerSDKOrigin.getInstance().getGameDiyParam();
    }

    void login(Activity activity) {
        WelbeDexInnerSDKOrigin.getInstance().login(activity);
    }

    /**
     * CXUser.logout also lands here, so logging out is carried out as an account switch.
     */
    void switchLogin(Activity activity) {
        WelbeDexInnerSDKOrigin.getInstance().switchLogin(activity);
    }

    void exit(Activity activity) {
        WelbeDexInnerSDKOrigin.getInstance().exit(activity);
    }

    void submitExtraData(Activity activity, UserExtraData extraData) {

        // A RoleInfo is built for every dataType, including ones no case handles. A null or empty
        // role level, as before a role exists, counts as 0; Integer.parseInt throws
        // NumberFormatException for a non-numeric one, and in that case nothing is reported.
        int dataType = extraData.getDataType();

        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(extraData.getRoleID());
        roleInfo.setRoleLevel(TextUtils.isEmpty(extraData.getRoleLevel()) ? 0 : Integer.parseInt(extraData.getRoleLevel()));
        roleInfo.setRoleName(extraData.getRoleName());
        roleInfo.setServerId(extraData.getServerID());
        roleInfo.setServerName(extraData.getServerName());
        roleInfo.setRoleVip(extraData.getVipLv());
        roleInfo.setRoleGold(extraData.getMoneyNum());

        // Types 1 through 5 pick the report; any other value is dropped without a report or error.
        switch (dataType) {
            case 1: //选择服务器
                WelbeDexInnerSDKOrigin.getInstance().reportSelectServer(activity, roleInfo);
                break;
            case 2: //创建角色
                WelbeDexInnerSDKOrigin.getInstance().reportCreateRole(activity, roleInfo);
                break;
            case 3: //进入游戏
                WelbeDexInnerSDKOrigin.getInstance().reportRoleEnterGame(activity, roleInfo);
                break;
            case 4: //角色升级
                WelbeDexInnerSDKOrigin.getInstance().reportRoleUpgrade(activity, roleInfo);
                break;
            case 5: //退出游戏
                WelbeDexInnerSDKOrigin.getInstance().reportRoleQuitGame(activity, roleInfo);
                break;
            default:
                break;
        }
    }

    void pay(Activity activity, PayParams payParams) {
        Log.d(TAG, "CPOrderId: " + payParams.getOrderID());
        Order order = new Order();
        order.setRoleId(payParams.getRoleId());
        order.setRoleName(payParams.getRoleName());
        // Role level is sent here as a string, whereas submitExtraData parses the level from a
        // string into an int.
        order.setRoleLevel(String.valueOf(payParams.getRoleLevel()));
        order.setServerId(payParams.getServerId());
        order.setServerName(payParams.getServerName());
        order.setRoleVip(payParams.getVip());

        order.setProductId(payParams.getProductId());
        order.setProductName(payParams.getProductName());

        // The price sent is unit price times quantity times the inner SDK's pay ratio. For
        // example, price 6, buyNum 2 and ratio 10 give 120.
        order.setPrice(payParams.getPrice() * payParams.getBuyNum() * WelbeDexInnerSDKOrigin.getInstance().getPayRatio());

        // The game's order id travels as cpOrderId and is copied back into the PayResult in
        // onPurchase, which lets the game match the result to its order.
        order.setCpOrderId(payParams.getOrderID());

        order.setExtendsParam1(payParams.getExtension1());
        order.setExtendsParam2(payParams.getExtension2());

        WelbeDexInnerSDKOrigin.getInstance().purchase(activity, order);
    }

    void openCustomerServiceWxMiniApp(Activity activity) {
        WelbeDexInnerSDKOrigin.getInstance().openCustomerServiceWxMiniApp(activity);
    }
}
