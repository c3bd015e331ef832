/*
 * Payment plugin that reports only "pay" as supported. It hands each PayParams to the shared
 * WelbeDexInnerSDKAdaptUSDK instance, which converts it into an inner-SDK order.
 */
package com.welbedex.usdk.impl;

import android.app.Activity;
import android.util.Log;

import com.welbedex.usdk.data.local.PayParams;
import com.welbedex.usdk.plugin.PayAdapter;

import java.util.HashSet;

public class CXPay extends PayAdapter {
    private HashSet<String> supportedMethods = new HashSet<String>() {
        {
            add("pay");
        }
    };

    public CXPay(Activity activity) {
        Log.d("CXSDK", "CXPay: init");
    }


    /************************** 重写方法 **********************************/
    @Override
    public boolean isSupportMethod(String functionName) {
        // Exact, case-sensitive set lookup, so any name other than "pay" returns false.
        return supportedMethods.contains(functionName);
    }

    @Override
    public void pay(Activity activity, PayParams params) {
        WelbeDexInnerSDKAdaptUSDK.getInstance().pay(activity,params);
    }
}
