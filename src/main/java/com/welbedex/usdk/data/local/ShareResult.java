/*
 * Share result handed to the game's ICXGameUSDKListener.onShareResult. No plugin shares yet, so it
 * carries no data.
 */
package com.welbedex.usdk.data.local;

public class ShareResult {
}
