/*
 * Downloads a URL into a named file under the host's download directory, streaming the body to
 * disk on OkHttp's background threads and reporting whole-percent progress, then the absolute path
 * on success or the cause on failure. The constructor builds one shared client and ensures the
 * directory exists; each download enqueues a single request. A null listener just suppresses every
 * notification.
 */
package com.u3d.webglhost.dynamicres.download;

import androidx.annotation.NonNull;

import com.u3d.webglhost.dynamicres.DynamicResManager;
import com.u3d.webglhost.script.RetryInterceptor;
import com.u3d.webglhost.util.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OkHttpDownloader implements Downloader{

    private OkHttpClient client;
    private String downloadDir;

    private void init() {
        // Built once with a RetryInterceptor taking 3 and null, and reused for every download.
        this.client = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor(3, null))
                .build();
        // Needs the DynamicResManager singleton's host in place before any downloader is
        // constructed.
        downloadDir = DynamicResManager.getInstance().getHost().getDownloadPath();
        FileUtils.ensureDir(FileUtils.getFileByPath(downloadDir));
    }

    public OkHttpDownloader() {
        init();
    }

    @Override
    public void download(@NonNull String url, @NonNull String fileName, DownloadListener listener) {

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (null != listener) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A non-2xx status fails with the code and URL; closing the response frees its
                // connection.
                if (!response.isSuccessful()) {
                    if (null != listener) {
                        listener.onFailure(new IOException("Unexpected code " + response.code() + " from " + url));
                    }
                    response.close();
                    return;
                }

                final ResponseBody body = response.body();
                if (null == body) {
                    if (null != listener) {
                        listener.onFailure(new IOException("Empty response body"));
                    }
                    return;
                }

                final File destinationFile = new File(getDownloadDir(OkHttpDownloader.this), fileName);
                FileUtils.prepareFile(destinationFile);

                long totalBytes = body.contentLength();

                // contentLength is -1 when the server sends no length, so such responses, like
                // empty ones, fail before streaming starts.
                if (totalBytes <= 0) {
                    if (null != listener) {
                        listener.onFailure(new IOException("Invalid content length"));
                    }
                    body.close();
                    return;
                }

                // try-with-resources closes the sink before the catch block runs, so a partial
                // file is closed before it is deleted.
                try (BufferedSink sink = Okio.buffer(Okio.sink(destinationFile))) {
                    Source source = body.source();
                    Buffer buffer = new Buffer();
                    long bytesRead;
                    long total = 0;
                    int prgs = 0;
                    while ((bytesRead = source.read(buffer, 8192)) != -1) {
                        sink.write(buffer, bytesRead);
                        total += bytesRead;
                        // Percent is truncated: with 20000 total bytes and reads of 8192, 8192 and
                        // 3616, progress goes 40, 81, 100. Only rises are reported, so 0 never is.
                        final int progress = (int) ((total * 100.0) / totalBytes);
                        if (progress > prgs) {
                            prgs = progress;
                            if (null != listener) {
                                listener.onProgress(progress);
                            }
                        }
                    }
                    // The file is complete on disk before the listener reads it.
                    sink.flush();

                    if (null != listener) {
                        // Sends a final 100 when the computed percentage stopped short, so
                        // listeners always see 100 before onSuccess.
                        if (prgs < 100) {
                            listener.onProgress(100);
                        }
                        listener.onSuccess(destinationFile.getAbsolutePath());
                    }
                } catch (IOException e) {
                    // Removes the partially written destination before reporting the error.
                    if (destinationFile.isDirectory()) {
                        FileUtils.deleteDirectory(destinationFile);
                    } else {
                        FileUtils.deleteFile(destinationFile);
                    }
                    if (null != listener) {
                        listener.onFailure(e);
                    }
                } finally {
                    // Runs on both paths, releasing the body and its connection.
                    body.close();
                }
            }
        });
    }

    /**
     * Static accessor the callback uses through OkHttpDownloader.this.
     */
    public static String getDownloadDir(OkHttpDownloader downloader) {
        return downloader.downloadDir;
    }
}
