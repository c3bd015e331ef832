/*
 * Declares the user-plugin contract that CXUUser forwards to: account actions that take the
 * current Activity, a game parameter map, and a share call with image, message, URLs and custom
 * parameters. CXUUser passes PLUGIN_TYPE to PluginFactory to select an implementation.
 */
package com.welbedex.usdk.plugin;

import android.app.Activity;

import com.welbedex.usdk.data.local.UserExtraData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface IUser extends IPlugin {
    int PLUGIN_TYPE = 1;

    Map<String, String> getGameDiyParam();

    void login(Activity activity);

    void switchLogin(Activity activity);

    void showAccountCenter(Activity activity);

    void logout(Activity activity);

    void submitExtraData(Activity activity, UserExtraData userExtraData);

    void exit(Activity activity);

    void postGiftCode(Activity activity, String giftCode);

    void openCustomerService(Activity activity);

    void queryAntiAddiction(Activity activity);

    void realNameRegister(Activity activity);

    void share(Activity activity, String imagePath, String msg, ArrayList<String> urlLists, HashMap<String, String> customParams);
}
