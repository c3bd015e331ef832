/*
 * Singleton hub between the host app, the channel plugins and the game. The Application subclass
 * calls onAppAttachBaseContext, which loads USDKParams and plugin info, and then onAppCreate. The
 * game activity forwards its lifecycle events to a registered IActivityCallback, and plugins
 * report init, login, pay and share events that are relayed to the game's ICXGameUSDKListener.
 * getAppKey and getChannel return defaults until the params are loaded, and getGameDiyParam works
 * only after onInitSuccess. Events that arrive before a callback or listener is set are dropped.
 */
package com.welbedex.usdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.welbedex.usdk.data.local.AuthResult;
import com.welbedex.usdk.data.local.PayResult;
import com.welbedex.usdk.data.local.ShareResult;
import com.welbedex.usdk.data.local.USDKParams;
import com.welbedex.usdk.exception.CXNotInitException;
import com.welbedex.usdk.exception.CXParamNotFoundException;
import com.welbedex.usdk.internal.PluginFactory;
import com.welbedex.usdk.plugin.CXUPay;
import com.welbedex.usdk.plugin.CXUUser;
import com.welbedex.usdk.util.ConfigUtil;

import java.util.Map;

public class WelbeDexUSDK {
    private static final String TAG = "WelbeDexUSDK";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile WelbeDexUSDK instance;
    /**
     * A single slot: setActivityCallback replaces any earlier callback.
     */
    private IActivityCallback mActivityCallback;
    /**
     * No queue exists; results reported before setUSDKListener are lost.
     */
    private ICXGameUSDKListener mUSDKListener;
    /**
     * Null until onInitSuccess copies it from CXUUser.
     */
    private Map<String, String> mGameDiyParam;
    private Application application;
    /**
     * Null until onAppAttachBaseContext, so the parameter getters fall back to defaults before
     * then.
     */
    private USDKParams usdkParams;


    private WelbeDexUSDK() {
    }

    public static WelbeDexUSDK getInstance() {
        if (instance == null) {
            synchronized (WelbeDexUSDK.class) {
                if (instance == null) {
                    instance = new WelbeDexUSDK();
                }
            }
        }
        return instance;
    }

    /**
     * The user plugin is initialised before the pay plugin. If the user plugin throws, pay init is
     * skipped, the exception is printed and the listener hears onInitFail.
     */
    public void init(Activity activity) {
        try {
            CXUUser.getInstance().init(activity);
            CXUPay.getInstance().init(activity);
        } catch (Exception e) {
            e.printStackTrace();
            onInitFail(e.toString());
        }
    }

    public CXUUser getCXUUser() {
        return CXUUser.getInstance();
    }

    public CXUPay getCXUPay() {
        return CXUPay.getInstance();
    }

    public void setUSDKListener(ICXGameUSDKListener listener) {
        this.mUSDKListener = listener;
    }

    public void setActivityCallback(IActivityCallback mActivityCallback) {
        this.mActivityCallback = mActivityCallback;
    }

    /**
     * 获取游戏key
     *
     * @return
     */
    public String getAppKey() {
        // Returns "" when the params are not loaded yet or the key is absent.
        if (usdkParams != null && usdkParams.contains("com.welbedex.usdk.gameKey")) {
            return usdkParams.getString("com.welbedex.usdk.gameKey");
        }
        return "";
    }

    /**
     * 渠道号
     *
     * @return
     */
    public int getChannel() {
        // Returns 0 when the params are not loaded yet or CXU_CHANNEL is absent.
        if (usdkParams != null && usdkParams.contains("CXU_CHANNEL")) {
            return usdkParams.getInt("CXU_CHANNEL");
        }
        return 0;
    }


    /**
     * 自定义静态参数获取
     *
     * @param key
     * @return
     * @throws CXNotInitException
     * @throws CXParamNotFoundException
     */
    @Deprecated
    public String getGameDiyParam(String key) throws CXNotInitException, CXParamNotFoundException {
        Log.i(TAG, "getGameDiyParam--> key:" + key);
        String value;
        // A null or empty key returns null without throwing. Otherwise, a map not yet loaded
        // throws CXNotInitException and a missing key throws CXParamNotFoundException.
        if (TextUtils.isEmpty(key)) {
            System.out.println("key为空");
            return null;
        }
        if (mGameDiyParam == null) {
            throw new CXNotInitException("GameDiyParam未初始化");
        }
        if (mGameDiyParam.containsKey(key)) {
            value = mGameDiyParam.get(key);
        } else {
            throw new CXParamNotFoundException("未找到此参数");
        }
        Log.i(TAG, "getGameDiyParam--> value:" + value);
        return value;
    }

    /**
     * 应用初始化
     *
     * @param application
     */
    public void onAppCreate(Application application) {
        this.application = application;
    }

    /**
     * 获取渠道参数并加载插件信息
     *
     * @param application
     * @param context
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        // attachBaseContext runs before Application.onCreate, so the params and plugin info are
        // loaded before onAppCreate is called.
        usdkParams = ConfigUtil.getUSDKParams(application);
        PluginFactory.getInstance().loadPluginInfo(context);
    }


    /**
     * Every lifecycle method below forwards unchanged to mActivityCallback and does nothing while
     * it is null.
     */
    public void onCreate(Activity activity) {
        if (mActivityCallback != null) {
            mActivityCallback.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        if (mActivityCallback != null) {
            mActivityCallback.onStart(activity);
        }
    }

    public void onResume(Activity activity) {

        if (mActivityCallback != null) {
            mActivityCallback.onResume(activity);
        }

    }

    public void onPause(Activity activity) {

        if (mActivityCallback != null) {
            mActivityCallback.onPause(activity);
        }

    }

    public void onStop(Activity activity) {

        if (mActivityCallback != null) {
            mActivityCallback.onStop(activity);
        }

    }

    public void onDestroy(Activity activity) {

        if (mActivityCallback != null) {
            mActivityCallback.onDestroy(activity);
        }

    }

    public void onRestart(Activity activity) {

        if (mActivityCallback != null) {
            mActivityCallback.onRestart(activity);
        }

    }


    /**
     * Activity 结果回调
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        if (mActivityCallback != null) {
            mActivityCallback.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    /**
     * 新的intent
     *
     * @param activity
     * @param intent
     */
    public void onNewIntent(Activity activity, Intent intent) {

        if (mActivityCallback != null) {
            mActivityCallback.onNewIntent(activity, intent);
        }

    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

        if (mActivityCallback != null) {
            mActivityCallback.onConfigurationChanged(activity, newConfig);
        }

    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (mActivityCallback != null) {
            mActivityCallback.onWindowFocusChanged(activity, hasFocus);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (mActivityCallback != null) {
            mActivityCallback.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * 返回按钮的处理
     *
     * @param activity
     */
    public void onBackPressed(Activity activity) {
        if (mActivityCallback != null) {
            mActivityCallback.onBackPressed(activity);
        }
    }

    /**
     * SDK 信息处理之后的返回
     *
     * @param tag
     * @param message
     */
    public void onResult(int tag, String message) {
        if (mUSDKListener != null) {
            mUSDKListener.onResult(tag, message);
        }

    }

    /**
     * 初始化成功
     */
    public void onInitSuccess() {
        // The parameter map is loaded before the listener is told, so getGameDiyParam already
        // works inside onInitSuccess.
        mGameDiyParam = CXUUser.getInstance().getGameDiyParam();
        if (mUSDKListener != null) {
            mUSDKListener.onInitSuccess();
        }
    }

    /**
     * 初始化失败
     *
     * @param msg
     */
    public void onInitFail(String msg) {
        if (mUSDKListener != null) {
            mUSDKListener.onInitFail(msg);
        }
    }


    /**
     * 登录
     *
     * @param userName
     */
    public void onLoginResult(String userName) {
        if (mUSDKListener != null) {
            mUSDKListener.onLoginResult(userName);
        }
    }

    /**
     * 注销处理
     */
    public void onLogout() {
        if (mUSDKListener != null) {
            mUSDKListener.onLogout();
        }
    }

    /**
     * 认证的结果
     *
     * @param result
     */
    public void onAuthResult(AuthResult result) {
        if (mUSDKListener != null) {
            mUSDKListener.onAuthResult(result);
        }
    }

    /**
     * 支付
     *
     * @param payResult
     */
    public void onPayResult(PayResult payResult) {
        if (mUSDKListener != null) {
            mUSDKListener.onPayResult(payResult);
        }
    }

    /**
     * 分享
     *
     * @param shareResult
     */
    public void onShareResult(ShareResult shareResult) {
        if (mUSDKListener != null) {
            mUSDKListener.onShareResult(shareResult);
        }
    }

    /**
     * 应用配置变化，当前不做处理
     *
     * @param application
     * @param config
     */
    public void onAppConfigurationChanged(Application application, Configuration config) {

    }
}
