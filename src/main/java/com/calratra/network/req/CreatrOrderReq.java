/*
 * Order creation body whose constructor sets all six fields at once. BaseReq's constructor runs
 * first, so the application fields are already filled, and Gson sends both sets together.
 */
package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

/**
 * orderType is the pay way: 0 Alipay, 1 WeChat Pay.
 */
public class CreatrOrderReq extends BaseReq {

    private int orderType;
    private String productId;
    private String inviteCode;
    private double price;
    private String productName;
    private String payDesc;

    public CreatrOrderReq(int orderType, String productId, String inviteCode, double price, String productName, String payDesc) {
        this.orderType = orderType;
        this.productId = productId;
        this.inviteCode = inviteCode;
        this.price = price;
        this.productName = productName;
        this.payDesc = payDesc;
    }
}
