/*
 * Unity host Activity that connects the game's SDK bridge to WelbeDexUSDK and forwards every
 * lifecycle, activity-result, intent, focus, configuration, permission and back-key event to it,
 * passing itself along. onCreate gives the bridge its Activity and listener before init, so any
 * result that init reports reaches the game through that listener. Each forward runs after the
 * super call, so Unity handles the event first.
 */
package com.dradenor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.welbedex.usdk.WelbeDexUSDK;
import com.dradenor.sdk.DradeNorAndroidSDK;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bridge passes this Activity to CXUUser and CXUPay for login, role reporting and
        // payment, and uses it for toasts, so it has to be set before any of those calls.
        DradeNorAndroidSDK.getInstance().activity = this;
        WelbeDexUSDK.getInstance().setUSDKListener(DradeNorAndroidSDK.getInstance().initUSdkListener());
        WelbeDexUSDK.getInstance().init(this);
        // The SDK is initialized before it receives onCreate; the later lifecycle forwards rely on
        // that order.
        WelbeDexUSDK.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WelbeDexUSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WelbeDexUSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WelbeDexUSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WelbeDexUSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WelbeDexUSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WelbeDexUSDK.getInstance().onRestart(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WelbeDexUSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WelbeDexUSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WelbeDexUSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WelbeDexUSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WelbeDexUSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish the Activity by
        // default; WelbeDexUSDK alone decides what happens.
        WelbeDexUSDK.getInstance().onBackPressed(this);
    }
}
