/*
 * Login body of username and password, sent with the application fields that BaseReq copies at
 * construction.
 */
package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

public class LoginReq extends BaseReq {

    private String username;
    private String password;

    public LoginReq(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
