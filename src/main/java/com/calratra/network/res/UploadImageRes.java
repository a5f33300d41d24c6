package com.calratra.network.res;

/**
 * Answer of the picture services.
 */
public class UploadImageRes {

    private ResultMapBean resultMap;

    public ResultMapBean getResultMap() {
        return resultMap;
    }

    public static class ResultMapBean {
        /**
         * The result picture as a data URI, "data:image/jpeg;base64,...".
         */
        private String image;

        public String getImage() {
            return image;
        }
    }
}
