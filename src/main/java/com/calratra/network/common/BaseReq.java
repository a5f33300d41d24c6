package com.calratra.network.common;

import com.calratra.network.api.NetSDK;
import com.calratra.network.api.RequestConfig;

/**
 * @description 请求体 基类: 构造时从 NetSDK 的配置取应用信息, Gson 随请求体一起发送
 */
public class BaseReq {

    private String application;
    private String appPackage;
    private String appName;
    private String appVersion;
    private String appMarket;
    private String agencyChannel;

    public BaseReq() {
        RequestConfig config = NetSDK.getReqConfig();
        // Before NetSDK.init there is no config, and the fields stay null.
        if (config != null) {
            application = config.getApplication();
            appPackage = config.getAppPackage();
            appName = config.getAppName();
            appVersion = config.getAppVersion();
            appMarket = config.getAppMarket();
            agencyChannel = config.getAgencyChannel();
        }
    }
}
