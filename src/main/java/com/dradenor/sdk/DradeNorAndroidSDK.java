/*
 * Implements ISDK for the game by turning its calls into CXUUser and CXUPay requests and turning
 * WelbeDexUSDK listener events back into the game's callbacks. init, login and pay store the
 * caller's callback in a field, and login and pay then start the SDK action. The listener from
 * initUSdkListener reads those fields when an event arrives, so a result reaches only the most
 * recently stored callback, and an event that arrives while a field is null is dropped. The
 * activity field, set by MainActivity, is handed to the SDK on every request.
 */
package com.dradenor.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.welbedex.usdk.ICXGameUSDKListener;
import com.welbedex.usdk.data.local.AuthResult;
import com.welbedex.usdk.data.local.PayParams;
import com.welbedex.usdk.data.local.PayResult;
import com.welbedex.usdk.data.local.ShareResult;
import com.welbedex.usdk.data.local.UserExtraData;
import com.welbedex.usdk.plugin.CXUPay;
import com.welbedex.usdk.plugin.CXUUser;
import com.dradenor.sdk.dto.DefaultLoginResult;
import com.dradenor.sdk.dto.DefaultPayResult;

public class DradeNorAndroidSDK implements ISDK {

    private static final String TAG = "DradeNorAndroidSDK";
    /**
     * Created on the first getInstance call and shared by MainActivity and the game side.
     */
    private static DradeNorAndroidSDK single;
    /**
     * Assigned in MainActivity.onCreate and null until then.
     */
    public Activity activity;

    /**
     * Written by init, login and pay and read by the listener; each new call overwrites the
     * callback stored before.
     */
    private IInitCallback initCallback;
    private ILoginCallback loginCallback;
    private IPayCallback payCallback;


    private DradeNorAndroidSDK() {
    }

    public static DradeNorAndroidSDK getInstance() {
        if (single == null) {
            single = new DradeNorAndroidSDK();
        }
        return single;
    }

    @Override
    public void init(IInitCallback initCallback) {
        // Only records the callback, since initialization is started by MainActivity calling
        // WelbeDexUSDK.init. A result reported before this call finds a null callback and is not
        // replayed.
        this.initCallback = initCallback;
    }

    @Override
    public boolean IsUseEditorSDK() {
        return false;
    }

    @Override
    public boolean canPay() {
        return true;
    }

    @Override
    public void login(ILoginParameter loginParameter, ILoginCallback loginCallback) {
        // The callback is stored before login starts, so an auth result delivered during the login
        // call still finds it.
        this.loginCallback = loginCallback;
        CXUUser.getInstance().login(activity);
    }

    @Override
    public String getServerHost() {
        return "http://203.0.113.10:30001";
    }

    @Override
    public void reportRoleInfo(int dataType, IRoleInfo roleInfo, IReportRoleInfoCallback callback) {
        // Maps IRoleInfo onto UserExtraData with dataType passed through unchanged, gold as the
        // money count, level as a string (12 becomes "12") and the creation time set to now.
        // Profession and guild name are fixed strings, not role data.
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setDataType(dataType);
        userExtraData.setCreateTime(System.currentTimeMillis());
        userExtraData.setMoneyNum(roleInfo.getRoleGold());
        userExtraData.setRoleID(roleInfo.getRoleID());
        userExtraData.setRoleLevel(String.valueOf(roleInfo.getRoleLevel()));
        userExtraData.setRoleName(roleInfo.getRoleName());
        userExtraData.setProfession("法师");
        userExtraData.setServerID(roleInfo.getServerID());
        userExtraData.setServerName(roleInfo.getServerName());
        userExtraData.setUnionName("所在公会");
        userExtraData.setVipLv(roleInfo.getRoleVIP());
        CXUUser.getInstance().submitExtraData(activity, userExtraData);
    }

    @Override
    public void pay(IPayParameter payParameter, IPayCallback payCallback) {
        // Stored before the request starts so that onPayResult can reach it.
        this.payCallback = payCallback;
        IRoleInfo iRoleInfo = payParameter.getRoleInfo();
        PayParams payParams = new PayParams();
        payParams.setProductId(payParameter.getProductId());
        // Each payment requests one unit at the product's price; level and VIP go through
        // String.valueOf, so VIP 3 becomes "3".
        payParams.setBuyNum(1);
        payParams.setPrice(payParameter.getProductPrice());
        payParams.setProductName(payParameter.getProductName());
        payParams.setProductDesc(payParameter.getProductDesc());


        payParams.setRoleId(iRoleInfo.getRoleID());
        payParams.setRoleName(iRoleInfo.getRoleName());
        payParams.setRoleLevel(String.valueOf(iRoleInfo.getRoleLevel()));
        payParams.setServerId(iRoleInfo.getServerID());
        payParams.setServerName(iRoleInfo.getServerName());
        payParams.setVip(String.valueOf(iRoleInfo.getRoleVIP()));
        payParams.setCoinNum(iRoleInfo.getRoleGold());
        payParams.setUnion("所在公会");
        payParams.setOrderID(payParameter.getOrderId());
        payParams.setExtension1(payParameter.getExtendsParam1());
        payParams.setExtension2(payParameter.getExtendsParam2());
        payParams.setPayNotifyUrl(payParameter.getNotifyUrl());

        // The result arrives later through the listener's onPayResult; this class never calls
        // IPayCallback.onOrder.
        CXUPay.getInstance().pay(activity, payParams);
    }

    public ICXGameUSDKListener initUSdkListener() {
       // The anonymous listener reads the singleton's callback fields and activity when an event
       // arrives, not when it is created.
       return new ICXGameUSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                Log.d("onResult", msg);
            }

            @Override
            public void onInitSuccess() {
                if (initCallback != null) {
                    initCallback.onInit(true);
                }
            }


            @Override
            public void onInitFail(String msg) {
                if (initCallback != null) {
                    initCallback.onInit(false);
                }
                Log.e(TAG, "onInitFail: " + msg);
            }

            @Override
            public void onAuthResult(AuthResult authResult) {

                if (loginCallback != null) {
                    // Copies success, user id and token into DefaultLoginResult; with no stored
                    // callback the auth result is discarded.
                    DefaultLoginResult defaultLoginResult = new DefaultLoginResult();
                    defaultLoginResult.setSuccess(authResult.isSuccess());
                    defaultLoginResult.setUserId(authResult.getUserId());
                    defaultLoginResult.setToken(authResult.getToken());
                    loginCallback.onAuthResult(defaultLoginResult);
                }
            }

            @Override
            public void onLoginResult(String userName) {

            }

            @Override
            public void onLogout() {
                // Shows the toast on the stored activity.
                Toast.makeText(activity, "登出成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayResult(PayResult payResult) {
                if (payCallback != null) {
                    DefaultPayResult defaultPayResult = new DefaultPayResult();
                    defaultPayResult.setState(payResult.getState());
                    // The order id is the cp order id from PayResult, and the pay order id is
                    // always an empty string.
                    defaultPayResult.setOrderId(payResult.getCpOrderId());
                    defaultPayResult.setPayOrderId("");
                    payCallback.onPayResult(defaultPayResult);
                }

                // State 1 only triggers this success log, which runs even when no callback is
                // stored; the game callback gets the raw state.
                if (payResult.getState() == 1) {
                    Log.d(TAG, "onPayResult: 支付成功");
                }
            }

            @Override
            public void onShareResult(ShareResult shareResult) {

            }
        };

    }

}
