/*
 * Callback contract the game implements and registers with setUSDKListener. WelbeDexUSDK relays
 * plugin results to it, and events sent before registration are lost.
 */
package com.welbedex.usdk;

import com.welbedex.usdk.data.local.AuthResult;
import com.welbedex.usdk.data.local.PayResult;
import com.welbedex.usdk.data.local.ShareResult;

public interface ICXGameUSDKListener {

    /**
     * SDK返回结果
     *
     * @param tag     来源标记
     * @param message
     */
    void onResult(int tag, String message);

    /**
     * Once this is called, getGameDiyParam can be used.
     */
    void onInitSuccess();

    void onInitFail(String message);

    void onLoginResult(String userName);

    void onLogout();

    void onAuthResult(AuthResult result);

    void onPayResult(PayResult result);

    void onShareResult(ShareResult result);

}
