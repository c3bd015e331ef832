/*
 * Wraps the pay plugin picked by PluginFactory behind a lazily created singleton and forwards pay
 * calls to it. init must run first: until then, and when no pay plugin could be loaded, payPlugin
 * is null and pay does nothing.
 */
package com.welbedex.usdk.plugin;

import android.app.Activity;

import com.welbedex.usdk.data.local.PayParams;
import com.welbedex.usdk.internal.PluginFactory;

public class CXUPay {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile CXUPay instance;
    private IPay payPlugin;

    private CXUPay() {
    }

    public void init(Activity activity) {
        // Unlike CXUUser there is no default pay plugin, so a null result leaves pay inactive;
        // calling init again replaces the current plugin.
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(activity, IPay.PLUGIN_TYPE);
    }

    public static CXUPay getInstance() {
        if (instance == null) {
            synchronized (CXUPay.class) {
                if (instance == null) {
                    instance = new CXUPay();
                }
            }
        }
        return instance;
    }

    public void pay(Activity activity, PayParams params) {
        if (payPlugin != null) {
            payPlugin.pay(activity, params);
        }
    }
}
