package com.calratra.photorecover.imagestore.task;

/**
 * Callbacks of a RecoverTask, all on the main thread.
 */
public interface RecoverListener {
    void onStart();

    /** currProgress of maxProgress photos are copied; scannResult is the ScannResult just copied. */
    void onProgress(long currProgress, long maxProgress, Object scannResult);

    /**
     * finish is RecoverTask.CANCEL, RecoverTask.NOTHING_TO_RECOVER, RecoverTask.NO_SPACE or the
     * number of photos copied.
     */
    void onFinish(int finish);
}
