/*
 * Base of the SDK's dialogs. Each dialog stands in SDKInstance's queue of current dialogs from
 * onCreate until onDismiss, so SDKInstance.dismissCurrentDialog can close every open dialog and
 * EventCenter.handleDialogRefresh can hand refresh events to the current one. handleRefreshView
 * does nothing here; subclasses extend it for the events they handle. Also offers the orientation
 * and status-bar helpers the dialogs use to lay out their windows.
 */
package com.welbedex.sdk.ui;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import com.welbedex.sdk.internal.SDKInstance;

public class BaseDialogFragment extends DialogFragment {

    public BaseDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInstance.getInstance().addCurrentDialog(this);
    }

    /**
     * Runs however the dialog goes away: its own dismiss, a cancel, dismissCurrentDialog, or the
     * fragment being destroyed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        SDKInstance.getInstance().removeCurrentDialog(this);
    }

    public void handleRefreshView(int what, int arg1, int arg2, Bundle data) {
    }

    public boolean isLandscape(Window window) {
        return window.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Height in px of the system status bar, read from the framework's status_bar_height dimen; 0
     * when the framework has none.
     */
    public int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
