package com.calratra.photorecover.adcontroller.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.calratra.photorecover.adcontroller.BannerLoadListener;

/**
 * Stand-in for the banner ad service: every load fails at once, as without an ad network, so the
 * banner area stays hidden.
 */
public class BannerAdManager {

    public BannerAdManager(Activity activity, ViewGroup container) {
    }

    public void loadExpressAd(String codeId, int widthPx, int heightDp, BannerLoadListener listener) {
        listener.onLoadError();
    }

    public void onDestroy() {
    }
}
