/*
 * Runs as an AsyncTask. onPreExecute calls onStart, and doInBackground copies the photos on a
 * worker thread. Each copied photo is published, so onProgressUpdate counts it and reports it on
 * the main thread. The result code, or the count copied, reaches onFinish. A cancelled task
 * reports CANCEL through onCancelled instead. Set the listener before execute, because onStart
 * runs at that point.
 */
package com.calratra.photorecover.imagestore.task;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import com.calratra.network.utils.LogUtils;
import com.calratra.photorecover.imagestore.ScanConfig;
import com.calratra.photorecover.imagestore.ScannResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Copies the given photos into ScanConfig's recovery path, reporting each copied one. A file that
 * cannot be copied is skipped.
 */
public class RecoverTask extends AsyncTask<Void, ScannResult, Integer> {
    /**
     * These codes are negative, so they cannot be mistaken for a count of copied photos, which is
     * zero or more.
     */
    public static final int CANCEL = -2000;
    public static final int NOTHING_TO_RECOVER = -3000;
    public static final int NO_SPACE = -3001;

    private final Context mContext;
    private final List<ScannResult> mList;
    private RecoverListener mListener;
    /** Photos reported so far; only touched on the main thread. */
    private int mProgress;

    public RecoverTask(Context context, List<ScannResult> list) {
        // Holds the application context rather than the caller's, so the task does not keep an
        // activity alive.
        mContext = context.getApplicationContext();
        mList = list;
    }

    public void setTaskListener(RecoverListener listener) {
        mListener = listener;
    }

    public void cancleTask() {
        cancel(false);
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // A null or empty list ends the task here, before any folder is created.
        if (mList == null || mList.isEmpty()) {
            return NOTHING_TO_RECOVER;
        }
        File dir = new File(ScanConfig.getRecoveryPath());
        dir.mkdirs();
        long total = 0;
        for (ScannResult result : mList) {
            // Sums the source sizes; File.length gives 0 for a missing file, so such a file adds
            // nothing.
            total += new File(result.getPath()).length();
        }
        // Space is checked once, for the whole batch, before any copying starts.
        if (total > dir.getUsableSpace()) {
            return NO_SPACE;
        }
        int count = 0;
        for (ScannResult result : mList) {
            if (isCancelled()) {
                return CANCEL;
            }
            File source = new File(result.getPath());
            File target = new File(dir, source.getName());
            // Avoids overwriting an existing file. If photo.jpg already exists, it tries
            // 1_photo.jpg, then 2_photo.jpg, and so on until a name is free.
            for (int i = 1; target.exists(); i++) {
                target = new File(dir, i + "_" + source.getName());
            }
            try {
                copy(source, target);
            } catch (IOException e) {
                LogUtils.e("恢复失败 ", result.getPath());
                // Removes the partly written copy and skips the count, so the final count can be
                // lower than the list size.
                target.delete();
                continue;
            }
            // Lets the gallery see the recovered photo.
            MediaScannerConnection.scanFile(mContext, new String[]{target.getAbsolutePath()}, null, null);
            count++;
            // Progress is published only for successful copies, so currProgress may never reach
            // maxProgress.
            publishProgress(result);
        }
        return count;
    }

    private static void copy(File source, File target) throws IOException {
        // try-with-resources closes both streams even when a read or write throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    @Override
    protected void onProgressUpdate(ScannResult... values) {
        for (ScannResult result : values) {
            mProgress++;
            if (mListener != null) {
                // The maximum is the full list size, which includes photos that were skipped.
                mListener.onProgress(mProgress, mList.size(), result);
            }
        }
    }

    @Override
    protected void onPostExecute(Integer finish) {
        if (mListener != null) {
            mListener.onFinish(finish);
        }
    }

    @Override
    protected void onCancelled(Integer finish) {
        // The value from doInBackground is ignored; a cancelled task always reports CANCEL.
        if (mListener != null) {
            mListener.onFinish(CANCEL);
        }
    }
}
