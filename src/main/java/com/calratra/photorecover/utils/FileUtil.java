package com.calratra.photorecover.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's folders on the external storage: recovered photos and restored (downloaded) images.
 */
public class FileUtil {
    private static final String APP_DIR = "PhotoRecover";

    /** Where recovered photos are copied to. */
    public static String getRecorderDir() {
        return dir("recover").getAbsolutePath();
    }

    /** Where restored images are saved. */
    public static File getDownloadDir() {
        return dir("download");
    }

    /** Absolute paths of the images saved in the download folder, newest first. */
    public static List<String> getImgFilesAllName() {
        List<String> names = new ArrayList<>();
        File[] files = getDownloadDir().listFiles();
        if (files != null) {
            java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    names.add(file.getAbsolutePath());
                }
            }
        }
        return names;
    }

    private static File dir(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), APP_DIR), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
