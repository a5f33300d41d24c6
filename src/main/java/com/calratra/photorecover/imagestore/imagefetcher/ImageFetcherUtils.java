package com.calratra.photorecover.imagestore.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageFetcherUtils {

    /** A new fetcher for thumbnails about a quarter of the screen wide (a four-column grid). */
    public static ImageFetcher getImageFetcher(Context context) {
        return new ImageFetcher(context.getResources().getDisplayMetrics().widthPixels / 4);
    }

    /** Decodes the file at the largest power-of-two sampling that keeps both sides >= reqSize. */
    public static Bitmap decodeSampledBitmap(String path, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        reqSize = Math.max(1, reqSize);
        while (options.outWidth / (sampleSize * 2) >= reqSize && options.outHeight / (sampleSize * 2) >= reqSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
