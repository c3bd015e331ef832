/*
 * Supplies empty bodies for every IActivityCallback method, so that a callback overrides only the
 * lifecycle events it cares about and ignores the rest.
 */
package com.welbedex.usdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Not abstract, so a method added to IActivityCallback must get an empty body here too, or this
 * class stops compiling.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    /**
     * Every body in this class is empty, so a subclass override may call super or skip it with the
     * same effect.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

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
    public void onRestart(Activity activity) {

    }

    /**
     * The empty body ignores every request code, so a subclass that starts an activity for a
     * result must override this to see the answer.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }
}
