/*
 * Wraps the user plugin picked by PluginFactory behind a lazily created singleton and forwards
 * login, account, data-submission, gift-code, customer-service and exit calls to it. init must run
 * first: until then userPlugin is null, so every forwarding method does nothing, isSupport returns
 * false and getGameDiyParam returns null. After init the field is never null, because a failed
 * plugin lookup falls back to SimpleDefaultUser.
 */
package com.welbedex.usdk.plugin;

import android.app.Activity;

import com.welbedex.usdk.data.local.UserExtraData;
import com.welbedex.usdk.impl.SimpleDefaultUser;
import com.welbedex.usdk.internal.PluginFactory;

import java.util.Map;

public class CXUUser {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile CXUUser instance;
    private IUser userPlugin;

    private CXUUser() {
    }

    public void init(Activity activity) {
        // A null result means no plugin of IUser.PLUGIN_TYPE could be loaded, and the default user
        // takes its place; calling init again replaces the current plugin.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(activity, IUser.PLUGIN_TYPE);
        if (userPlugin == null) {
            userPlugin = new SimpleDefaultUser();
        }
    }

    public static CXUUser getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (CXUUser.class) {
                if (instance == null) {
                    instance = new CXUUser();
                }
            }
        }
        return instance;
    }

    /**
     * 根据标识判断当前渠道是否支持该功能
     *
     * @param funcName 功能标识
     * @return true:支持，false：不支持
     */
    public boolean isSupport(String funcName) {
        // Evaluates to false without consulting any plugin when init has not run yet.
        return userPlugin != null && userPlugin.isSupportMethod(funcName);
    }

    public Map<String, String> getGameDiyParam() {
        if (userPlugin != null) {
            return userPlugin.getGameDiyParam();
        }
        return null;
    }

    public void login(Activity activity) {
        if (userPlugin != null) {
            userPlugin.login(activity);
        }
    }

    public void switchLogin(Activity activity) {
        if (userPlugin != null) {
            userPlugin.switchLogin(activity);
        }
    }

    public void showAccountCenter(Activity activity) {
        if (userPlugin != null) {
            userPlugin.showAccountCenter(activity);
        }
    }

    public void logout(Activity activity) {
        if (userPlugin != null) {
            userPlugin.logout(activity);
        }
    }

    public void submitExtraData(Activity activity, UserExtraData userExtraData) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(activity, userExtraData);
        }
    }

    public void exit(Activity activity) {
        if (userPlugin != null) {
            userPlugin.exit(activity);
        }
    }

    public void postGiftCode(Activity activity, String giftCode) {
        if (userPlugin != null) {
            userPlugin.postGiftCode(activity, giftCode);
        }
    }

    public void openCustomerService(Activity activity) {
        if (userPlugin != null) {
            userPlugin.openCustomerService(activity);
        }
    }
}
