/*
 * Checks whether the WeChat and Alipay apps are installed by looking up their package names. A
 * lookup that throws NameNotFoundException counts as not installed; any successful lookup counts
 * as installed.
 */
package com.calratra.photorecover.utils;

import android.content.pm.PackageManager;

/**
 * Tells whether the pay apps are installed.
 */
public class CheckUtils {

    public static boolean hasWeixin() {
        return isInstalled("com.tencent.mm");
    }

    public static boolean hasAliPay() {
        return isInstalled("com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(String packageName) {
        try {
            ContextUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
