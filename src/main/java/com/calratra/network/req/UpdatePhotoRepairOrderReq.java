package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

/**
 * HttpUtils always passes payStatus 2, paid, the same code as a paid order's status.
 */
public class UpdatePhotoRepairOrderReq extends BaseReq {

    private int payStatus;
    private String id;
    private String dealStatus;
    private String payDesc;

    public UpdatePhotoRepairOrderReq(int payStatus, String id, String dealStatus, String payDesc) {
        this.payStatus = payStatus;
        this.id = id;
        this.dealStatus = dealStatus;
        this.payDesc = payDesc;
    }
}
