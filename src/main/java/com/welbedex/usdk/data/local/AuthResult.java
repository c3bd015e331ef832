/*
 * Login result handed to the game's ICXGameUSDKListener.onAuthResult. It is only built when a login
 * succeeds, so isSuccess is true for every instance, with the user's id and token.
 */
package com.welbedex.usdk.data.local;

public class AuthResult {
    private final boolean success;
    private final String userId;
    private final String token;

    public AuthResult(String userId, String token) {
        this.success = true;
        this.userId = userId;
        this.token = token;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
