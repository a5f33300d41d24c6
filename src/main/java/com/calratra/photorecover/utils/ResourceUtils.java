/*
 * Looks up string and colour resources through the shared context from ContextUtils, so callers
 * need no Context of their own.
 */
package com.calratra.photorecover.utils;

import androidx.core.content.ContextCompat;

public class ResourceUtils {

    public static String getString(int id) {
        return ContextUtils.getContext().getString(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(ContextUtils.getContext(), id);
    }
}
