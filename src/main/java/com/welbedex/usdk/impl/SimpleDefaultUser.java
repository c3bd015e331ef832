/*
 * Fallback user plugin that accepts every interface call and only shows a long Toast naming the
 * interface. Most messages say the packaging tool still has to produce the final channel package.
 * The rest say the game does not need that call for now. getGameDiyParam is the one method that
 * returns data, a small placeholder map, instead of showing a toast.
 */
package com.welbedex.usdk.impl;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.welbedex.usdk.data.local.UserExtraData;
import com.welbedex.usdk.plugin.IUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 默认的用户插件实现
 * 所有接口都实现， 只是做Toast提示一下
 */
public class SimpleDefaultUser implements IUser {

    @Override
    public boolean isSupportMethod(String functionName) {
        // Returns true for every name, including ones that no method here implements, so callers
        // never skip a call on this plugin.
        return true;
    }

    @Override
    public Map<String, String> getGameDiyParam() {
        // A new mutable map with two fixed placeholder entries is built on every call, so changes
        // a caller makes do not carry over.
        Map<String, String> params = new HashMap<String, String>();
        params.put("default_key1", "default_value1");
        params.put("default_key2", "default_value2");
        return params;
    }

    @Override
    public void login(Activity activity) {
        tip(activity, "调用[登录]接口成功，这个默认的实现，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void switchLogin(Activity activity) {
        tip(activity, "调用[切换帐号]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void showAccountCenter(Activity activity) {
        // showAccountCenter, realNameRegister, queryAntiAddiction and postGiftCode all show this
        // same message instead of an interface-specific one.
        tip(activity, "游戏中暂时不需要调用该接口");
    }

    @Override
    public void logout(Activity activity) {
        tip(activity, "调用[登出接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void submitExtraData(Activity activity, UserExtraData extraData) {
        tip(activity, "调用[提交扩展数据]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void exit(Activity activity) {
        tip(activity, "调用[退出游戏确认]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void realNameRegister(Activity activity) {
        tip(activity, "游戏中暂时不需要调用该接口");
    }

    @Override
    public void queryAntiAddiction(Activity activity) {
        tip(activity, "游戏中暂时不需要调用该接口");
    }

    @Override
    public void openCustomerService(Activity activity) {
        tip(activity, "调用[联系客服]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void share(Activity activity, String title, String content, ArrayList<String> imgUrl, HashMap<String, String> drawableMap) {
        tip(activity, "调用[分享]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void postGiftCode(Activity activity, String giftCode) {
        tip(activity, "游戏中暂时不需要调用该接口");
    }


    //------------------------------------
    //  其他
    //------------------------------------
    private void tip(Context context, String str) {
        // Shows the text for Toast.LENGTH_LONG using the Activity passed to each method as the
        // Context.
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }
}
