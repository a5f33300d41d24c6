package com.calratra.photorecover.adcontroller.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.calratra.photorecover.adcontroller.BannerLoadListener;

/**
 * Stand-in for the banner ad service: every load fails, as without an ad network, so the banner
 * area stays hidden. The failure is posted to the main looper, as an ad network answers later.
 */
public class BannerAdManager {

    public BannerAdManager(Activity activity, ViewGroup container) {
    }

    public void loadExpressAd(String codeId, int widthPx, int heightDp, BannerLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onLoadError);
    }

    public void onDestroy() {
    }
}
