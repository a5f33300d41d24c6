/*
 * Retrofit callback for a download. On a successful response it streams the body into the given
 * file on a new thread and reports each chunk to the DownloadListener. An HTTP error, a missing
 * body or a failed call reports onFail instead.
 */
package com.calratra.network.progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description 把下载的响应体写入文件, 并报告进度
 */
public class DownloadCallback implements Callback<ResponseBody> {

    private final File file;
    private final DownloadListener listener;

    public DownloadCallback(File file, DownloadListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        final ResponseBody body = response.body();
        // Reports the status code, e.g. "下载失败 404", and leaves the file untouched.
        if (!response.isSuccessful() || body == null) {
            listener.onFail("下载失败 " + response.code());
            return;
        }
        // The body is streamed from the socket, which Android forbids on the main thread, where
        // Retrofit delivers callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                write(body);
            }
        }, "download").start();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        listener.onFail("下载失败 " + t.getMessage());
    }

    private void write(ResponseBody body) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. If it fails, FileOutputStream below throws a
            // FileNotFoundException, which the catch handles.
            parent.mkdirs();
        }
        // contentLength is -1 when unknown, and that value passes straight to onProgress.
        long total = body.contentLength();
        long current = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                listener.onProgress(current, total);
            }
        } catch (IOException e) {
            // Removes the partly written file, so a failed download leaves no truncated copy
            // behind.
            file.delete();
            listener.onFail("下载失败 " + e.getMessage());
            return;
        } finally {
            body.close();
        }
        // Reached only when the loop hit end of stream, and after finally has closed the body.
        listener.onFinish(file);
    }
}
