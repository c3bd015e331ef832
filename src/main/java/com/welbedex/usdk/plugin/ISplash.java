/*
 * Declares the splash-plugin contract: whether the game may be entered yet and whether the player
 * has agreed to the privacy policy. PLUGIN_TYPE selects an implementation in PluginFactory.
 */
package com.welbedex.usdk.plugin;

public interface ISplash extends IPlugin {
    int PLUGIN_TYPE = 3;

    boolean canEnterGame();

    boolean isAgreePrivacyPolicy();
}
