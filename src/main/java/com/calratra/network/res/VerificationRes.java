package com.calratra.network.res;

/**
 * Answer of user/sendMessageCode. The code itself goes out by SMS, never in this answer.
 */
public class VerificationRes {

    private String phone;

    public String getPhone() {
        return phone;
    }
}
