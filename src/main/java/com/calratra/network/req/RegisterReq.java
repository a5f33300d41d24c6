package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

/**
 * isVerification "1" asks the server to check verifyCode against the code it sent by SMS.
 */
public class RegisterReq extends BaseReq {

    private String username;
    private String password;
    private String isVerification;
    private String verifyCode;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIsVerification(String isVerification) {
        this.isVerification = isVerification;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
