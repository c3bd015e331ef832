/*
 * Mutable login result behind ISDK.ILoginResult: a producer fills success, token and user id
 * through the setters, and consumers read them through the interface getters.
 */
package com.dradenor.sdk.dto;

import com.dradenor.sdk.ISDK;

/**
 * 默认登录结果
 */
public class DefaultLoginResult implements ISDK.ILoginResult {
    /**
     * Stays false, and token and user id stay null, until a setter runs.
     */
    private boolean success;
    private String token;
    private String userId;

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
