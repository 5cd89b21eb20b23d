/*
 * Holds the logged-in user's token, the only field, in a Serializable object.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

/**
 * 当前登录用户（MineFragment 只用到 token）。
 */
public class User implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
