/*
 * Static helpers that answer account and feature questions from values saved through SPUtils. Many
 * of them re-read the stored "logininfo" JSON on every call and parse it with Gson into LoginRes.
 * They then look at the user's string map, config or product feature, and fall back to false, "0"
 * or "" when the string is empty or the part is absent. The rest read single keys such as the
 * username, token and agreement flags directly. Nothing is cached, so each answer reflects
 * whatever was last written to preferences.
 */
package com.calratra.photorecover;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calratra.network.res.LoginRes;
import com.calratra.photorecover.utils.SPUtils;

import java.util.Map;
import java.util.Objects;

public class APPConfig {
    //是否管理员
    public static boolean isAdmini(){
        // An empty username gives false; otherwise the stored name must equal this exact literal.
        String username = getUserName();
        return !TextUtils.isEmpty(username) && "siteadmin".equals(username);
    }

    /**
     * True only when login info exists, the user map is present and its "isChargeXf" entry is
     * exactly the string "1". For example, "1" gives true, while "0" or "true" give false.
     */
    public static boolean isChargeXf() {
        String json = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(json)) {
            LoginRes loginResponse = new Gson().fromJson(json, LoginRes.class);
            Map<String, String> map = loginResponse.getUserVo().getMap();
            if (map != null && map.containsKey("isChargeXf") && "1".equals(map.get("isChargeXf"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as isChargeXf, applied to the "isChargeHf" map entry.
     */
    public static boolean isChargeHf() {
        String json = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(json)) {
            LoginRes loginResponse = new Gson().fromJson(json, LoginRes.class);
            Map<String, String> map = loginResponse.getUserVo().getMap();
            if (map != null && map.containsKey("isChargeHf") && "1".equals(map.get("isChargeHf"))) {
                return true;
            }
        }
        return false;
    }

    //剩余恢复次数大于0时可恢复
    public static boolean isCanRecover() {
        String json = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(json)) {
            LoginRes loginRes = new Gson().fromJson(json, LoginRes.class);
            // With no product feature there is no count to check, so recovery is refused.
            if (loginRes.getUserVo().getProductFeature() == null) return false;

            int count = loginRes.getUserVo().getProductFeature().getNumberTimes();

            // Only a positive remaining count allows recovery: 1 gives true, while 0 or a negative
            // value gives false.
            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the raw "isChargeHf" entry, so the value can be anything the server sent. "0" is
     * returned when there is no login info, no map or no such key.
     */
    public static String getChargeHf() {
        String json = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(json)) {
            LoginRes loginRes = new Gson().fromJson(json, LoginRes.class);
            Map<String, String> map = loginRes.getUserVo().getMap();
            if (map != null && map.containsKey("isChargeHf")) {
                return map.get("isChargeHf");
            }
        }

        return "0";
    }

    /**
     * Same lookup as getChargeHf, applied to the "isChargeXf" entry.
     */
    public static String getChargeXf() {
        String json = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(json)) {
            LoginRes loginRes = new Gson().fromJson(json, LoginRes.class);
            Map<String, String> map = loginRes.getUserVo().getMap();
            if (map != null && map.containsKey("isChargeXf")) {
                return map.get("isChargeXf");
            }
        }
        return "0";
    }

    //是否收费
    public static boolean isToll() {
        //免费城市不收费
        boolean isNeedFree = (boolean) SPUtils.getParam("is_city_free", false);
        // The free-city flag is checked before any parsing and overrides the server's charge
        // setting.
        if (isNeedFree) {
            return false;
        }
        boolean isTollEnable = false;

        String json = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(json)) {
            LoginRes loginRes = new Gson().fromJson(json, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean configBean = loginRes.getUserVo().getConfig();
            if (configBean != null) {
                // Only an isCharge value of exactly 1 enables charging; a missing config leaves
                // the result false.
                isTollEnable = configBean.getIsCharge() == 1;
            }
        }
        return isTollEnable;
    }

    //是否展示验证码登录
    public static boolean isShowVerification(){
        // Read from its own preference key, not from the login info.
        return (boolean) SPUtils.getParam("isShowVerification", false);
    }

    //是否展示支付宝
    public static boolean isShowAlipay(){
        boolean isAlipay = false;
        String json = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(json)) {
            LoginRes loginRes = new Gson().fromJson(json, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean configBean = loginRes.getUserVo().getConfig();
            if (configBean!=null){
                // A config value of 1 shows this payment option; any other value, or no config,
                // hides it.
                isAlipay = configBean.getIsAlipay() == 1;
            }
        }
        return isAlipay;
    }

    //是否展示微信
    public static boolean isShowWxPay(){
        boolean isWxPay = false;
        String json = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(json)) {
            LoginRes loginRes = new Gson().fromJson(json, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean configBean = loginRes.getUserVo().getConfig();
            if (configBean!=null){
                // A config value of 1 shows this payment option; any other value, or no config,
                // hides it.
                isWxPay = configBean.getIsWchat() == 1;
            }
        }
        return isWxPay;
    }

    //获取微信支付的appid
    public static String getWXpayId(){
        String appid = "";
        String json = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(json)) {
            LoginRes loginRes = new Gson().fromJson(json, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean configBean = loginRes.getUserVo().getConfig();
            if (configBean!=null){
                // The default "" applies only when there is no login info or no config; otherwise
                // the configured value is returned as it is.
                appid = configBean.getWxAppid();
            }
        }
        return appid;
    }

    //客服qq
    public static String getQQ(){
        String qq = "";
        String json = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(json)) {
            LoginRes loginRes = new Gson().fromJson(json, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean configBean = loginRes.getUserVo().getConfig();
            if (configBean!=null){
                qq = configBean.getKfqq();
                // TextUtils.isEmpty covers both null and "", so callers get "" rather than null.
                if (!TextUtils.isEmpty(qq)){
                    return qq;
                }
            }
        }
        return "";
    }

    //是否是会员
    public static boolean isVip(){
        boolean isVip = false;
        String json = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(json)) {
            LoginRes loginRes = new Gson().fromJson(json, LoginRes.class);
            LoginRes.UserVoBean.ProductFeatureBean featureBean = loginRes.getUserVo().getProductFeature();
            if (featureBean!=null){
                // Compared with System.currentTimeMillis, so the value is in epoch milliseconds. A
                // time equal to now already counts as expired.
                long expireTime = featureBean.getExpireTime();
                //过期时间大于当前时间，则为vip用户
                if (expireTime > System.currentTimeMillis()){
                    isVip = true;
                }
            }
        }
        return isVip;
    }
    //获取userid
    public static String getUserId(){
        String userid = "";
        String json = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(json)) {
            LoginRes loginRes = new Gson().fromJson(json, LoginRes.class);
            LoginRes.UserVoBean.ProductFeatureBean featureBean = loginRes.getUserVo().getProductFeature();
            if (featureBean!=null){
                // Taken from the product feature; "" is returned when there is no login info or no
                // feature.
                userid = featureBean.getUserid();
            }
        }
        return userid;
    }

    //获取用户名
    public static String getUserName() {
        return (String) SPUtils.getParam("username", "");
    }

    //获取密码
    public static String getUserPassword() {
        return (String) SPUtils.getParam("userpassword", "");
    }

    //是否同意协议
    public static boolean isReadProtocol() {
        return (boolean) SPUtils.getParam("readprotocol", false);
    }

    //是否看过操作指导弹框
    public static boolean isReadFirstDialog() {
        return (boolean) SPUtils.getParam("first_help", false);
    }

    //获取Token
    public static String getToken() {
        return (String) SPUtils.getParam("token", "");
    }

    //清空APPConfig
    public static void clear() {
        // Resets only the credentials, the agreement flag and the token. The "logininfo" JSON is
        // left in place, so the checks above still answer from it.
        SPUtils.setParam("username", "");
        SPUtils.setParam("userpassword", "");
        SPUtils.setParam("readprotocol", false);
        SPUtils.setParam("token", "");
    }

    /**
     * VIP status is checked first, and VIP users never see ads.
     */
    public static boolean isShowAd() {
        //vip用户不展示广告
        if (isVip()){
            return false;
        }else {
            Object isAd = SPUtils.getParam("isAd", "0");
            // Objects.equals tolerates null and non-string values; anything other than the string
            // "1" turns ads off.
            return Objects.equals(isAd, "1");
        }
    }
}
