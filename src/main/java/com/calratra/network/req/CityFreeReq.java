package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

public class CityFreeReq extends BaseReq {

    private String province;
    private String city;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
