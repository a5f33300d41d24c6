package com.calratra.photorecover.imagestore.imagefetcher;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads sampled thumbnails into image views off the main thread, keeping recent ones in memory.
 * An image view's tag holds the path it should show, so a recycled view never gets a stale image.
 */
public class ImageFetcher {
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Object mPauseLock = new Object();
    private final LruCache<String, Bitmap> mCache;
    private final int mImageSize;
    private boolean mPauseWork;
    private boolean mClosed;

    /** imageSize: the thumbnail's side in pixels; images are sampled down to about that. */
    public ImageFetcher(int imageSize) {
        mImageSize = imageSize;
        // An eighth of the heap, counted in KB.
        mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public void loadImage(String path, ImageView imageView) {
        imageView.setTag(path);
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        if (mClosed) {
            return;
        }
        mExecutor.execute(() -> {
            if (!waitWhilePaused()) {
                return;
            }
            Bitmap bitmap = ImageFetcherUtils.decodeSampledBitmap(path, mImageSize);
            if (bitmap == null) {
                return;
            }
            mCache.put(path, bitmap);
            mMainHandler.post(() -> {
                if (path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    /** Returns false when the fetcher was closed meanwhile. */
    private boolean waitWhilePaused() {
        synchronized (mPauseLock) {
            while (mPauseWork && !mClosed) {
                try {
                    mPauseLock.wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
            return !mClosed;
        }
    }

    /** While paused (e.g. the list is scrolling) no image is decoded. */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseLock) {
            mPauseWork = pauseWork;
            if (!pauseWork) {
                mPauseLock.notifyAll();
            }
        }
    }

    /** Frees the cached thumbnails; they are decoded again when shown. */
    public void flushCache() {
        mCache.evictAll();
    }

    /** Frees the cache and stops loading for good. */
    public void closeCache() {
        synchronized (mPauseLock) {
            mClosed = true;
            mPauseLock.notifyAll();
        }
        mExecutor.shutdownNow();
        mCache.evictAll();
    }
}
