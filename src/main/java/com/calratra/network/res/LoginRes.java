/*
 * Login answer read by Gson. UserVoBean holds the session token, the charge flags in map, the pay
 * configuration and the user's product feature. A field the server omits stays null or zero, so
 * getUserVo() and each nested bean can be null.
 */
package com.calratra.network.res;

import java.util.Map;

/**
 * Answer of user/login. The app stores it as JSON ("logininfo") and reads it back with Gson.
 */
public class LoginRes {

    private UserVoBean userVo;

    public UserVoBean getUserVo() {
        return userVo;
    }

    /**
     * With Gson's default naming, these field names must equal the JSON keys.
     */
    public static class UserVoBean {
        private String token;
        /**
         * Holds "isChargeXf" and "isChargeHf", each "0" or "1".
         */
        private Map<String, String> map;
        private ConfigBean config;
        private ProductFeatureBean productFeature;

        public String getToken() {
            return token;
        }

        /**
         * Null if the answer has no map, and get() returns null for a key that is absent.
         */
        public Map<String, String> getMap() {
            return map;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public ProductFeatureBean getProductFeature() {
            return productFeature;
        }

        /**
         * Flags are 1 for on and 0 for off.
         */
        public static class ConfigBean {
            /**
             * An omitted flag reads as 0, which means off.
             */
            private int isCharge;
            private int isAlipay;
            private int isWchat;
            private String wxAppid;
            private String kfqq;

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
        }

        /**
         * numberTimes is the count of restores left; expireTime ends the membership, in epoch
         * milliseconds.
         */
        public static class ProductFeatureBean {
            private String id;
            private String userid;
            private int numberTimes;
            /**
             * Held as a long because epoch milliseconds exceed the int maximum of 2,147,483,647.
             */
            private long expireTime;

            public String getId() {
                return id;
            }

            public String getUserid() {
                return userid;
            }

            public int getNumberTimes() {
                return numberTimes;
            }

            /**
             * The only setter in these beans, which lets the count be changed on a stored copy.
             */
            public void setNumberTimes(int numberTimes) {
                this.numberTimes = numberTimes;
            }

            public long getExpireTime() {
                return expireTime;
            }
        }
    }
}
