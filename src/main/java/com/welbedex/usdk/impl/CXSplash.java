/*
 * Splash plugin that always reports privacy consent as given. It answers canEnterGame by polling
 * the shared adapter, which returns true once MiitHelper has finished or 1500 ms have passed since
 * the first poll.
 */
package com.welbedex.usdk.impl;

import android.app.Activity;
import android.util.Log;

import com.welbedex.usdk.plugin.SplashAdapter;

import java.util.HashSet;

public class CXSplash extends SplashAdapter {
    private HashSet<String> supportedMethods = new HashSet<String>() {
        {
            add("isAgreePrivacyPolicy");
            add("canEnterGame");
        }
    };

    public CXSplash(Activity activity) {
        Log.d("CX", "CXSplash: create");
    }

    @Override
    public boolean canEnterGame() {
        // If this is the first getInstance call, it can block for up to a second while device
        // identifiers are requested.
        return WelbeDexInnerSDKAdaptUSDK.getInstance().canEnterGame();
    }

    @Override
    public boolean isAgreePrivacyPolicy() {
        return true;
    }


    /************************** 重写方法 **********************************/
    @Override
    public boolean isSupportMethod(String functionName) {
        return supportedMethods.contains(functionName);
    }
}
