/*
 * Gson fills these fields by reflection from JSON keys of the same name. They are only read
 * through getters, so the class has no setters and no constructor.
 */
package com.calratra.photorecover.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay parameters in an order's paymentData JSON, copied into a PayReq by wxPay.
 */
public class WxPayAppOrderResult {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, which is a Java keyword. The field therefore takes another name,
     * and this annotation maps the key to it.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
