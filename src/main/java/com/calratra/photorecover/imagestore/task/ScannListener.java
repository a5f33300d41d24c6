package com.calratra.photorecover.imagestore.task;

import com.calratra.photorecover.imagestore.ScannResult;

import java.util.List;

/**
 * Callbacks of a ScannTask, all on the main thread.
 */
public interface ScannListener {
    void onStart();

    /** One more photo was found. */
    void notifyData(ScannResult result);

    /** finish is ScannTask.CANCEL, ScannTask.START_FAIL or the number of photos found. */
    void onFinish(int finish, List<ScannResult> result);
}
