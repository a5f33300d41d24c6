package com.calratra.photorecover.imagestore;

import com.calratra.photorecover.utils.FileUtil;

/**
 * Where recovered photos are copied to.
 */
public class ScanConfig {
    private static String sRecoveryPath;

    public static void setRecoveryPath(String path) {
        sRecoveryPath = path;
    }

    /** The path set by setRecoveryPath, or the app's recover folder until one is set. */
    public static String getRecoveryPath() {
        return sRecoveryPath != null ? sRecoveryPath : FileUtil.getRecorderDir();
    }
}
