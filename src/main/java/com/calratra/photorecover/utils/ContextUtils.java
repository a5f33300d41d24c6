package com.calratra.photorecover.utils;

import android.content.Context;

/**
 * Holds the application context for the helpers that have no context of their own.
 */
public class ContextUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
