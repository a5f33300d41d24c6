package com.calratra.network.progress;

import java.io.File;

/**
 * @description 下载进度回调; 在下载线程上调用
 */
public interface DownloadListener {

    /**
     * total is -1 when the server sends no length.
     */
    void onProgress(long current, long total);

    void onFinish(File file);

    void onFail(String msg);
}
