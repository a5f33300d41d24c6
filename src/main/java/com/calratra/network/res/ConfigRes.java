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

    public String getKfqq() {
        return kfqq;
    }
}
