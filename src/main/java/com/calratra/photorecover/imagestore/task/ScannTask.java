package com.calratra.photorecover.imagestore.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.calratra.photorecover.imagestore.ScannResult;
import com.calratra.photorecover.imagestore.filter.ImageFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Walks the external storage, hidden folders included, and reports each file the filter takes as
 * soon as it is found.
 */
public class ScannTask extends AsyncTask<String, ScannResult, Integer> {
    public static final int CANCEL = -2000;
    public static final int START_FAIL = -1000;

    private final ImageFilter mFilter;
    private final List<ScannResult> mResults = new ArrayList<>();
    private ScannListener mListener;

    /** The context is not needed: the scan reads only the external storage. */
    public ScannTask(Context context, ImageFilter filter) {
        mFilter = filter;
    }

    public void setScannlistener(ScannListener listener) {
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

    /** The arguments are not used. */
    @Override
    protected Integer doInBackground(String... params) {
        File root = Environment.getExternalStorageDirectory();
        if (root == null || !root.isDirectory() || !root.canRead()) {
            return START_FAIL;
        }
        walk(root, new HashSet<>());
        return isCancelled() ? CANCEL : mResults.size();
    }

    private void walk(File dir, Set<String> visited) {
        try {
            // Linked folders are walked once, so a link back up the tree does not loop.
            if (!visited.add(dir.getCanonicalPath())) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (isCancelled()) {
                return;
            }
            if (file.isDirectory()) {
                walk(file, visited);
            } else if (mFilter.accept(file)) {
                ScannResult result = new ScannResult(file.getAbsolutePath(), file.length());
                mResults.add(result);
                publishProgress(result);
            }
        }
    }

    @Override
    protected void onProgressUpdate(ScannResult... values) {
        // Progress already queued when the task was cancelled is dropped, so a new scan started
        // meanwhile does not get the old one's results.
        if (mListener != null && !isCancelled()) {
            for (ScannResult result : values) {
                mListener.notifyData(result);
            }
        }
    }

    @Override
    protected void onPostExecute(Integer finish) {
        if (mListener != null) {
            mListener.onFinish(finish, mResults);
        }
    }

    @Override
    protected void onCancelled(Integer finish) {
        if (mListener != null) {
            mListener.onFinish(CANCEL, mResults);
        }
    }
}
