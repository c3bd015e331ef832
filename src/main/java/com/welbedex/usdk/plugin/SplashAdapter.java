/*
 * Base class of splash plugins. It stays abstract because canEnterGame, isAgreePrivacyPolicy and
 * the IPlugin methods are left to subclasses.
 */
package com.welbedex.usdk.plugin;

public abstract class SplashAdapter implements ISplash {
}
