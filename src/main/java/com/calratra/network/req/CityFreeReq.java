/*
 * Request body carrying one city name on top of BaseReq's application fields.
 */
package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

public class CityFreeReq extends BaseReq {

    private String city;

    public void setCity(String city) {
        this.city = city;
    }
}
