package com.calratra.photorecover.adcontroller;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad service: the ad SDK is not part of this build, so no ad is ever loaded or
 * shown.
 */
public class AdController {
    private static final AdController INSTANCE = new AdController();

    public static AdController getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    public void showFullAd(Activity activity, String codeId) {
    }
}
