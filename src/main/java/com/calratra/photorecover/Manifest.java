/*
 * Holds the custom permission name string declared in the app's manifest.
 */
package com.calratra.photorecover;

/**
 * 包含添加到AndroidManifest.xml中的权限
 */
public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.gchz.zphf.lzp.openadsdk.permission.TT_PANGOLIN";
    }
}
