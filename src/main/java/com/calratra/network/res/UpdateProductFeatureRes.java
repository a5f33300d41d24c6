/*
 * Response holder for HttpUtils.updateProductFeature, carrying a single int update value.
 */
package com.calratra.network.res;

public class UpdateProductFeatureRes {
    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    private int update;
}
