package com.calratra.network.res;

/**
 * Answer of config/findConfig. Integer flags are 1 for on; the String flags are "0" or "1".
 */
public class ConfigRes {

    private int isCharge;
    private int isAlipay;
    private int isWchat;
    private String wxAppid;
    private String kfqq;
    private String isChargeXf;
    private String isChargeHf;
    private String isAd;
    private String adAppid;
    private int isVerification;

    public int getIsCharge() {
        return isCharge;
    }

    public int getIsAlipay() {
        return isAlipay;
    }

    public int getIsWchat() {
        return isWchat;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public String getKfqq() {
        return kfqq;
    }

    public String getIsChargeXf() {
        return isChargeXf;
    }

    public String getIsChargeHf() {
        return isChargeHf;
    }

    public String getIsAd() {
        return isAd;
    }

    public String getAdAppid() {
        return adAppid;
    }

    /**
     * 1 when registering needs an SMS verification code.
     */
    public int getIsVerification() {
        return isVerification;
    }
}
