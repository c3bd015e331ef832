/*
 * Base of the SDK's own activities (the agreement page and the payment page), which draw their
 * own navigation bar and pad it below the status bar.
 */
package com.welbedex.sdk.ui;

import android.app.Activity;
import android.content.Context;

public class BaseActivity extends Activity {

    /**
     * Height in px of the system status bar, read from the framework's status_bar_height dimen; 0
     * when the framework has none.
     */
    public int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
