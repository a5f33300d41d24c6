/*
 * Body carrying one phone number plus BaseReq's application fields.
 */
package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

public class VerificationReq extends BaseReq {

    private String phone;

    public VerificationReq(String phone) {
        this.phone = phone;
    }
}
