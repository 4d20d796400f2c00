/*
 * Login reply holding a token and a user id; it has getters only, with no setters or constructor
 * arguments.
 */
package com.braviza.haifit.entity.user;

/**
 * 登录返回的令牌
 */
public class AccessInfo {
    private String token;
    private long userId;

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }
}
