/*
 * Application base class of the inner SDK. attachBaseContext keeps the running instance for
 * getApplication, which is set before any activity starts, and hands the base context to
 * WelbeDexInnerSDKOrigin so that SDKInstance has its context and config before init. onCreate
 * starts third-party reporting with the com.welbedex.sdk.third_report.InitParam meta-data.
 * attachBaseContext is public so that subclasses may override it as public.
 */
package com.welbedex.sdk;

import android.app.Application;
import android.content.Context;

import com.welbedex.sdk.third_report.CXThirdReportHandler;
import com.welbedex.sdk.third_report.base.MetaData;
import com.welbedex.sdk.utils.PackageUtil;

public class WelbeDexApplication extends Application {
    /**
     * Null until attachBaseContext runs.
     */
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
        WelbeDexInnerSDKOrigin.getInstance().onAppAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CXThirdReportHandler.getInstance().applicationInit(this, PackageUtil.getMetaDataString(this, MetaData.InitParam));
    }
}
