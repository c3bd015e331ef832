/*
 * Application base class that ties the SDK to the app process. Each override runs the super method
 * first and then forwards to the WelbeDexUSDK singleton, which loads config and plugin info during
 * attachBaseContext.
 */
package com.welbedex.usdk;

import android.content.Context;
import android.content.res.Configuration;

import com.welbedex.usdk.impl.ChannelProxyApplication;

public class CXUApplication extends ChannelProxyApplication {
    private static final String TAG = "CXUApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        WelbeDexUSDK.getInstance().onAppCreate(this);
    }


    @Override
    public void attachBaseContext(Context base) {
        // super runs first so that the base context is attached before the SDK reads config
        // through this Application.
        super.attachBaseContext(base);
        WelbeDexUSDK.getInstance().onAppAttachBaseContext(this, base);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WelbeDexUSDK.getInstance().onAppConfigurationChanged(this, newConfig);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }




}
