/*
 * User plugin that maps uSDK account calls onto the shared WelbeDexInnerSDKAdaptUSDK instance.
 * Constructing it runs initSDK, which registers lifecycle forwarding and the result callback with
 * the inner SDK. Each other method is a single delegation to the adapter, except share, which does
 * nothing.
 */
package com.welbedex.usdk.impl;

import android.app.Activity;

import com.welbedex.usdk.data.local.UserExtraData;
import com.welbedex.usdk.plugin.UserAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CXUser extends UserAdapter {
    private final HashSet<String> supportedMethods = new HashSet<String>() {
        {
            add("getGameDiyParam");
            add("login");
            add("logout");
            add("exit");
            add("submitExtraData");
            add("openCustomerService");
        }
    };

    public CXUser(Activity activity) {
        // If this is the first getInstance call, construction also waits up to about a second for
        // device identifiers before the SDK is initialized.
        WelbeDexInnerSDKAdaptUSDK.getInstance().initSDK(activity);
    }


    /**************************   各个接口的逻辑实现 **********************************/
    @Override
    public Map<String, String> getGameDiyParam() {
        return WelbeDexInnerSDKAdaptUSDK.getInstance().getGameDiyParam();
    }

    @Override
    public void login(final Activity activity) {
        WelbeDexInnerSDKAdaptUSDK.getInstance().login(activity);
    }

    @Override
    public void logout(Activity activity) {
        // Logout is carried out as switchLogin in the inner SDK, not as a separate sign-out.
        WelbeDexInnerSDKAdaptUSDK.getInstance().switchLogin(activity);
    }

    @Override
    public void exit(Activity activity) {
        WelbeDexInnerSDKAdaptUSDK.getInstance().exit(activity);
    }

    @Override
    public void submitExtraData(Activity activity, UserExtraData extraData) {
        WelbeDexInnerSDKAdaptUSDK.getInstance().submitExtraData(activity, extraData);
    }

    @Override
    public void openCustomerService(Activity activity) {
        WelbeDexInnerSDKAdaptUSDK.getInstance().openCustomerServiceWxMiniApp(activity);
    }

    /**
     * Has an empty body, and "share" is not in supportedMethods, so isSupportMethod reports it as
     * unsupported.
     */
    @Override
    public void share(Activity activity, String title, String content, ArrayList<String> imgUrl, HashMap<String, String> drawableMap) {

    }


    /************************** 重写方法 **********************************/
    @Override
    public boolean isSupportMethod(String functionName) {
        return supportedMethods.contains(functionName);
    }
}
