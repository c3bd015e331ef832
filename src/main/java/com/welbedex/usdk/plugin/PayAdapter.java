/*
 * Base class of pay plugins. It stays abstract because pay and the IPlugin methods are left to
 * subclasses.
 */
package com.welbedex.usdk.plugin;

public abstract class PayAdapter implements IPay {
}
