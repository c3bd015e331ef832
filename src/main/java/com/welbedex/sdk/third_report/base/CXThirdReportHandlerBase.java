/*
 * A base report handler that is also an Android Handler bound to the main looper, so messages
 * posted to it from any thread are handled on the main thread. handleMessage turns msg.what into a
 * ReportType.MainType by ordinal and casts msg.obj to the matching data class before calling the
 * matching handle method. Every callback here is an empty default that subclasses override as
 * needed. applicationInit and activityInit both store the application context in the shared
 * context field.
 */
package com.welbedex.sdk.third_report.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welbedex.sdk.third_report.base.data.ReportDataLogin;
import com.welbedex.sdk.third_report.base.data.ReportDataLogout;
import com.welbedex.sdk.third_report.base.data.ReportDataPurchase;
import com.welbedex.sdk.third_report.base.data.ReportDataRegister;

public class CXThirdReportHandlerBase extends Handler implements ICXThirdReportHandler {
    protected Context context;

    public CXThirdReportHandlerBase() {
        // Passing the main looper lets the constructor run on a thread that has no looper of its
        // own, while all dispatch still happens on the main thread.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what must be a MainType ordinal: in the current order 0 is REGISTER and 3 is
        // PurchaseFinish. Any value outside 0 to 4 makes the values() lookup throw
        // ArrayIndexOutOfBoundsException.
        ReportType.MainType mainType = ReportType.MainType.values()[msg.what];
        switch (mainType){
            case REGISTER:
                // msg.obj must be the data class for that type, or the cast throws
                // ClassCastException; both purchase types use ReportDataPurchase.
                handleRegister((ReportDataRegister) msg.obj);
                break;
            case Login:
                handleLogin((ReportDataLogin) msg.obj);
                break;
            case Logout:
                handleLogout((ReportDataLogout) msg.obj);
                break;
            case PurchaseBegin:
                handlePurchaseBegin((ReportDataPurchase) msg.obj);
                break;
            case PurchaseFinish:
                handlePurchaseFinish((ReportDataPurchase) msg.obj);
                break;
        }
    }

    @Override
    public void applicationInit(Context applicationContext, String jsonParams) {
        // Both init paths overwrite context with whatever is passed in, so the later call wins.
        this.context=applicationContext;
    }

    @Override
    public String handlerType() {
        return "base";
    }

    @Override
    public void handleRegister(ReportDataRegister data) {

    }

    @Override
    public void handleLogin(ReportDataLogin data) {

    }

    @Override
    public void handlePurchaseBegin(ReportDataPurchase data) {

    }

    @Override
    public void handlePurchaseFinish(ReportDataPurchase data) {

    }

    @Override
    public void handleLogout(ReportDataLogout data) {

    }

    @Override
    public void activityInit(Context applicationContext, Activity activity, String jsonParams) {
        this.context=applicationContext;
    }



    @Override
    public boolean coverFenBaoId() {
        return false;
    }

    @Override
    public String fetchFenBaoId() {
        return null;
    }


    @Override
    public void onCreate(Activity activity) {

    }


    @Override
    public void onStart(Activity activity) {

    }


    @Override
    public void onRestart(Activity activity) {

    }


    @Override
    public void onResume(Activity activity) {

    }


    @Override
    public void onPause(Activity activity) {

    }


    @Override
    public void onStop(Activity activity) {

    }


    @Override
    public void onDestroy(Activity activity) {

    }



    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }


    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }


    @Override
    public void onBackPressed(Activity activity) {

    }


    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

}
