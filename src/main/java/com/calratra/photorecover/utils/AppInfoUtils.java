/*
 * Reads package data through the context stored in ContextUtils, so ContextUtils.init must run
 * before any of these calls. metadata returns "" when the key, the meta-data bundle or the package
 * is missing, while getAppInfo turns a missing own package into an IllegalStateException.
 */
package com.calratra.photorecover.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * The app's own package information and the meta-data of its manifest.
 */
public class AppInfoUtils {

    public static String metadata(String key) {
        Context context = ContextUtils.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppPackage() {
        return ContextUtils.getContext().getPackageName();
    }

    public static String getAppName() {
        Context context = ContextUtils.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static PackageInfo getAppInfo() {
        Context context = ContextUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static long getAppVersionCode() {
        // PackageInfoCompat returns the version code as a long on every API level, including the
        // major part where the platform has one.
        return PackageInfoCompat.getLongVersionCode(getAppInfo());
    }
}
