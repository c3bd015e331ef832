/*
 * Forwards the host activity's lifecycle callbacks to SDKInstance through a lazily created
 * singleton. onStart registers the activity and resumes play-time recording only for a logged-in
 * user. onStop stops recording and deregisters the activity, so each onStart should be paired with
 * a later onStop. The remaining callbacks only log.
 */
package com.welbedex.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class MainActivityCallback {
    private static final String TAG = "MainActivityCallback";

    private static volatile MainActivityCallback instance;

    private MainActivityCallback() {
    }

    public static MainActivityCallback getInstance() {
        if (instance == null) {
            synchronized (MainActivityCallback.class) {
                if (instance == null) {
                    instance = new MainActivityCallback();
                }
            }
        }
        return instance;
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart: ");
        // The activity is registered before recording starts, so SDKInstance already holds the
        // activity when play time is tracked.
        SDKInstance.getInstance().addCurrentActivity(activity);
        if (SDKInstance.getInstance().isLogin()) {
            SDKInstance.getInstance().startRecordPlayTime();
        }
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume: ");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause: ");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop: ");
        // Recording stops whether or not a user is logged in, and before the activity is removed.
        SDKInstance.getInstance().stopRecordPlayTime();
        SDKInstance.getInstance().removeCurrentActivity(activity);
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy: ");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart: ");
    }


    /**
     * Only the request and result codes are logged; nothing is forwarded.
     */
    public void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult--> requestCode: " + requestCode);
        Log.d(TAG, "onActivityResult--> resultCode: " + resultCode);
    }
}
