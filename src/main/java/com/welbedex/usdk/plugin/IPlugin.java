/*
 * Base contract of every channel plugin: a plugin tells by name whether it supports a function.
 */
package com.welbedex.usdk.plugin;

public interface IPlugin {

    /**
     * 根据标识判断当前插件是否支持该功能
     *
     * @param functionName 功能标识
     * @return true:支持，false：不支持
     */
    boolean isSupportMethod(String functionName);
}
