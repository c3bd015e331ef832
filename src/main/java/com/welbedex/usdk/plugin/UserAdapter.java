/*
 * Supplies empty bodies for the IUser operations so that a plugin overrides only what it supports,
 * with getGameDiyParam returning null by default. The class stays abstract because share and the
 * IPlugin methods are left to subclasses.
 */
package com.welbedex.usdk.plugin;

import android.app.Activity;

import com.welbedex.usdk.data.local.UserExtraData;

import java.util.Map;

public abstract class UserAdapter implements IUser {

    @Override
    public Map<String, String> getGameDiyParam() {
        // CXUUser.getGameDiyParam passes this null through unchanged, so callers must handle a
        // missing map.
        return null;
    }

    @Override
    public void login(Activity activity) {

    }

    @Override
    public void switchLogin(Activity activity) {

    }

    @Override
    public void showAccountCenter(Activity activity) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void submitExtraData(Activity activity, UserExtraData userExtraData) {

    }

    @Override
    public void postGiftCode(Activity activity, String giftCode) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void openCustomerService(Activity activity) {

    }

    @Override
    public void queryAntiAddiction(final Activity activity) {

    }
    @Override
    public void realNameRegister(final Activity activity) {

    }
}
