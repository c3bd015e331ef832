/*
 * A lazily created single instance of the report handler whose type is "turn-off". Every report
 * event and activityInit only write a debug log, and the report data is not otherwise used. The
 * main-looper message dispatch in CXThirdReportHandlerBase routes each posted message to these
 * overrides.
 */
package com.welbedex.sdk.third_report;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welbedex.sdk.third_report.base.CXThirdReportHandlerBase;
import com.welbedex.sdk.third_report.base.data.ReportDataLogin;
import com.welbedex.sdk.third_report.base.data.ReportDataLogout;
import com.welbedex.sdk.third_report.base.data.ReportDataPurchase;
import com.welbedex.sdk.third_report.base.data.ReportDataRegister;

public class CXThirdReportHandler extends CXThirdReportHandlerBase {
    private static CXThirdReportHandler single = null;

    private CXThirdReportHandler() {

    }

    public static CXThirdReportHandler getInstance() {
        if (null == single) {
            single = new CXThirdReportHandler();
        }
        return single;
    }

    private static final String TAG = "CXThirdReportHandler";

    @Override
    public String handlerType() {
        return "turn-off";
    }

    @Override
    public void handleRegister(ReportDataRegister data) {
        Log.d(TAG, "handleRegister");
    }

    @Override
    public void handleLogin(ReportDataLogin data) {
        Log.d(TAG, "handleLogin");
    }

    @Override
    public void handlePurchaseBegin(ReportDataPurchase data) {
        Log.d(TAG, "handlePurchaseBegin");
    }

    @Override
    public void handlePurchaseFinish(ReportDataPurchase data) {
        Log.d(TAG, "handlePurchaseFinish");
    }

    @Override
    public void handleLogout(ReportDataLogout data) {
        Log.d(TAG, "handleLogout");
    }


    @Override
    public void activityInit(Context applicationContext, Activity activity, String jsonParams) {
        // Calling super first still stores the application context in the inherited field before
        // logging.
        super.activityInit(applicationContext, activity, jsonParams);
        Log.d(TAG, "activityInit:" + jsonParams);
    }


}
