/*
 * Immutable holder of the server base address and the application details sent with each request.
 * Build collects the values through chained setters, and build() copies them into a new
 * RequestConfig, so later changes to that Build never reach a config already built. A setter left
 * uncalled leaves its field null. BaseReq copies the application fields from the config NetSDK
 * returns each time a request body is constructed.
 */
package com.calratra.network.api;

/**
 * @description 网络请求 配置: 服务地址和随每个请求发送的应用信息
 */
public class RequestConfig {

    private String baseUrl;
    private String application;
    private String agencyChannel;
    private String appMarket;
    private String appPackage;
    private String appName;
    private String appVersion;
    private String appVersionName;

    /**
     * Private, so a RequestConfig can only come from Build.build(). Copying each field keeps the
     * values the Build held at that moment.
     */
    private RequestConfig(Build pBuild) {
        baseUrl = pBuild.baseUrl;
        application = pBuild.application;
        agencyChannel = pBuild.agencyChannel;
        appMarket = pBuild.appMarket;
        appPackage = pBuild.appPackage;
        appName = pBuild.appName;
        appVersion = pBuild.appVersion;
        appVersionName = pBuild.appVersionName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getApplication() {
        return application;
    }

    public String getAgencyChannel() {
        return agencyChannel;
    }

    public String getAppMarket() {
        return appMarket;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public static class Build {
        private String baseUrl;
        private String application;
        private String agencyChannel;
        private String appMarket;
        private String appPackage;
        private String appName;
        private String appVersion;
        private String appVersionName;

        /**
         * Each setter returns this, so calls chain, e.g. new
         * Build().setBaseUrl(url).setAppName(name).build().
         */
        public Build setBaseUrl(String pBaseUrl) {
            this.baseUrl = pBaseUrl;
            return this;
        }

        public Build setApplication(String pApplication) {
            this.application = pApplication;
            return this;
        }

        public Build setAgencyChannel(String pAgencyChannel) {
            this.agencyChannel = pAgencyChannel;
            return this;
        }

        public Build setAppMarket(String pAppMarket) {
            this.appMarket = pAppMarket;
            return this;
        }

        public Build setAppPackage(String pAppPackage) {
            this.appPackage = pAppPackage;
            return this;
        }

        public Build setAppName(String pAppName) {
            this.appName = pAppName;
            return this;
        }

        public Build setAppVersion(String pAppVersion) {
            this.appVersion = pAppVersion;
            return this;
        }

        public Build setAppVersionName(String pAppVersionName) {
            this.appVersionName = pAppVersionName;
            return this;
        }

        /**
         * Each call returns a new RequestConfig, so one Build can produce several configs with the
         * same values.
         */
        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
