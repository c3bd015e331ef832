/*
 * One stored account of the users table, mapped by UserEntityDao: id, username, password, the
 * last login time, a logout flag and the login token. lastLogin and logout are boxed because the
 * columns may be NULL; isLogout reads a NULL flag as not logged out.
 */
package com.welbedex.sdk.data.model;

public class UserEntity {
    private String id;
    private String username;
    private String password;
    private Long lastLogin;
    private Boolean logout;
    private String token;

    public UserEntity(String id, String username, String password, Long lastLogin, Boolean logout, String token) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.lastLogin = lastLogin;
        this.logout = logout;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(Long lastLogin) {
        this.lastLogin = lastLogin;
    }

    public Boolean getLogout() {
        return logout;
    }

    public void setLogout(Boolean logout) {
        this.logout = logout;
    }

    public boolean isLogout() {
        return Boolean.TRUE.equals(logout);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
