package com.dradenor.sdk.dto;

/**
 * 默认登录参数
 */
public class DefaultLoginParameter implements com.dradenor.sdk.ISDK.ILoginParameter {
}
