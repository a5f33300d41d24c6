/*
 * Callback for a banner ad load, with one method for success and one for failure.
 */
package com.calratra.photorecover.adcontroller;

public interface BannerLoadListener {
    void onLoadFinish();

    void onLoadError();
}
