/*
 * The signed-in account handed to the game after a successful login: the uid and the token, fixed
 * at construction. Failed or cancelled logins pass null instead of a User.
 */
package com.welbedex.sdk.data.model;

public class User {
    private String uid;
    private String token;

    public User(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
