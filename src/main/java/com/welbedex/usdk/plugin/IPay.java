/*
 * Declares the pay-plugin contract that CXUPay forwards to. CXUPay passes PLUGIN_TYPE to
 * PluginFactory to select an implementation.
 */
package com.welbedex.usdk.plugin;

import android.app.Activity;

import com.welbedex.usdk.data.local.PayParams;

public interface IPay extends IPlugin {
    int PLUGIN_TYPE = 2;

    void pay(Activity activity, PayParams params);
}
