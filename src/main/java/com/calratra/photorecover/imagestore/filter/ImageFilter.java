/*
 * A single process-wide instance whose limits callers set and whose accept is run on every scanned
 * file. The fields are volatile, so a limit set on one thread is seen by a scan running on
 * another.
 */
package com.calratra.photorecover.imagestore.filter;

import java.io.File;
import java.util.Locale;

/**
 * Which files a scan takes: images (by extension) whose length, in bytes, lies within
 * [minLength, maxLength]. 0 and Long.MAX_VALUE mean no limit.
 */
public class ImageFilter {
    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static volatile ImageFilter sInstance;
    private volatile long mMinLength = 0;
    private volatile long mMaxLength = Long.MAX_VALUE;

    private ImageFilter() {
    }

    public static ImageFilter getInstance() {
        // Double-checked locking: the volatile field makes sure another thread sees the instance
        // only once it is fully built.
        if (sInstance == null) {
            synchronized (ImageFilter.class) {
                if (sInstance == null) {
                    sInstance = new ImageFilter();
                }
            }
        }
        return sInstance;
    }

    public void setMinLength(long minLength) {
        mMinLength = minLength;
    }

    public void setMaxLength(long maxLength) {
        mMaxLength = maxLength;
    }

    public boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        long length = file.length();
        // Both bounds are inclusive: with a minimum of 1024, a 1024-byte file passes and a
        // 1023-byte file does not.
        if (length < mMinLength || length > mMaxLength) {
            return false;
        }
        // Locale.ROOT keeps lower-casing independent of the device language, so "PHOTO.JPG"
        // matches ".jpg".
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
