/*
 * Registration answer giving the new user's id and name, each null when absent.
 */
package com.calratra.network.res;

/**
 * Answer of user/register.
 */
public class RegisterRes {

    private String userid;
    private String username;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }
}
