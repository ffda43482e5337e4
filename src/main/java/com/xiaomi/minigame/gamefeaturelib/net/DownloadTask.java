/*
 * Holds one download's state and turns OkHttp events into replies on the requests the game
 * registered. DownloadCallback receives the HTTP result: it reports headers, wraps the body in
 * ProgressResponseBody so every read reports progress, saves the stream to savedFile or a freshly
 * generated cache file, and ends with notifyComplete or notifyError. Both end points call release,
 * which drops the call, the stored callbacks and the target file, so any later lookup finds no
 * request and that event is skipped without a reply.
 */
package com.xiaomi.minigame.gamefeaturelib.net;

import android.webkit.URLUtil;

import com.xiaomi.minigame.gamebaselib.utils.FileHelper;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTask implements InstanceManager.IInstance {

    /**
     * Sends the HTTP code, plus savedUri when a file was written, then releases the task even when
     * no "__oncomplete" listener was stored; for a non-2xx response savedFile is passed as null,
     * so only the code goes out.
     */
    public static void notifyComplete(DownloadTask task, int statusCode, File savedFile) {
        Request request = (Request) task.callbacks.get("__oncomplete");
        if (request != null) {
            JavaSerializeObject res = new JavaSerializeObject();
            res.putInt(statusCode, "code");
            if (savedFile != null) {
                res.put("savedUri", GameResourceManager.getInstance().fileToUri(savedFile));
            }
            request.callback.callback(new Response(res));
        }
        task.release();
    }

    public Call call;
    public String url;
    /**
     * Maps an event name such as "__onerror" to the Request whose callback receives that event;
     * Download fills it and release empties it.
     */
    public HashMap callbacks;
    /**
     * Target chosen by the game through savedUri; null means a file name is derived from the
     * response instead.
     */
    public File savedFile;

    @Override
    public final String getName() {
        return "hap.net.DownloadTask";
    }

    /**
     * Replies {code, data: errMsg}; the codes used are 300 for network or save failures and 1000
     * for an abort.
     */
    public final void notifyError(int errCode, String errMsg) {
        Request request = (Request) callbacks.get("__onerror");
        if (request != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("code", errCode);
                data.put("data", errMsg);
                request.callback.callback(new Response(data));
            } catch (JSONException e) {
                LogUtils.e("DownloadTask", "onError", e);
            }
        }
        release();
    }

    @Override
    public final void release() {
        call = null;
        // Cleared rather than set to null, so lookups made after release return null instead of
        // throwing.
        callbacks.clear();
        savedFile = null;
    }


    /**
     * Non-static inner class so the progress source can read the owning task's callbacks map.
     */
    public class ProgressResponseBody extends ResponseBody {
        public final ResponseBody upstream;
        public BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody upstream) {
            this.upstream = upstream;
        }

        @Override
        public final long contentLength() {
            return upstream.contentLength();
        }

        @Override
        public final MediaType contentType() {
            return upstream.contentType();
        }

        @Override
        public final BufferedSource source() {
            // Created once and cached, so every reader goes through the same counting source and
            // the running byte total is not split or restarted.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ProgressForwardingSource(upstream.source(), upstream.contentLength()));
            }
            return bufferedSource;
        }

        // Reports the read progress to the "__onprogressupdate" callback
        private class ProgressForwardingSource extends ForwardingSource {

            private final long mContentLength;
            private long mTotalReadBytes;

            public ProgressForwardingSource(Source delegate, long contentLength) {
                super(delegate);
                this.mTotalReadBytes = 0;
                this.mContentLength = contentLength;
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // super.read returns -1 at end of stream and may return 0; only positive counts
                // add to the total and trigger a report.
                long currentReadBytes = super.read(sink, byteCount);
                if (currentReadBytes > 0) {
                    mTotalReadBytes += currentReadBytes;
                    // Looked up on every read, so a listener registered mid-download starts
                    // receiving updates from its next chunk.
                    Request request = (Request) DownloadTask.this.callbacks.get("__onprogressupdate");
                    if (request != null) {
                        // A length of 0 or -1 (unknown) gives progress 0 and avoids dividing by
                        // it; otherwise, e.g. 512 of 2048 bytes gives 1.0 * 512 / 2048 * 100 =
                        // 25.0, the 1.0 forcing floating-point division.
                        double progress = mContentLength == 0 || mContentLength == -1 ? 0 : 1.0 * mTotalReadBytes / mContentLength * 100;
                        try {
                            JSONObject data = new JSONObject();
                            data.put("progress", progress);
                            data.put("receivedSize", mTotalReadBytes);
                            data.put("totalSize", mContentLength);
                            request.callback.callback(new Response(data));
                        } catch (JSONException e) {
                            LogUtils.e("DownloadTask", "onProgressUpdate", e);
                        }
                    }
                }
                return currentReadBytes;
            }
        }
    }

    /**
     * OkHttp callback for the task's call; both methods run on a dispatcher thread.
     */
    static class DownloadCallback implements Callback {
        public final DownloadTask task;

        public DownloadCallback(DownloadTask downloadTask) {
            this.task = downloadTask;
        }

        @Override
        public final void onFailure(Call call, IOException e) {
            LogUtils.e("DownloadTask", "onFailure: ", e);
            // A cancelled call is the game's abort, which reports its own error (1000).
            if (!call.isCanceled()) {
                this.task.notifyError(300, e.getMessage());
            }
        }

        @Override
        public final void onResponse(Call call, okhttp3.Response response) throws IOException {
            Headers headers = response.headers();
            // Headers are reported before the body is read, so the game sees them ahead of any
            // progress update.
            Request headersRequest = (Request) this.task.callbacks.get("__onheadersreceived");
            if (headersRequest != null) {
                JavaSerializeObject res = new JavaSerializeObject();
                res.putObject("headers", RequestHelper.headersToSerializeObject(headers));
                headersRequest.callback.callback(new Response(res));
            }

            // Swapping in ProgressResponseBody is what routes saveToFile's reads through the
            // progress-counting source.
            okhttp3.Response rep = response.newBuilder()
                    .body(this.task.new ProgressResponseBody(response.body()))
                    .build();
            // isSuccessful means a 2xx status code.
            if (rep.isSuccessful()) {
                File targetFile = this.task.savedFile;
                if (targetFile == null) {
                    // URLUtil guesses a name from the url, Content-Disposition and Content-Type,
                    // and generateAvailableFile places it in the data cache directory of the
                    // current packageName.
                    targetFile = FileHelper.generateAvailableFile(
                            URLUtil.guessFileName(this.task.url, response.header("Content-Disposition", null), response.header("Content-Type", null)),
                            GamePathUtils.getGameDataCache(GameResourceManager.getInstance().packageName)
                    );
                }
                // Null here means no file could be generated in the cache directory.
                if (targetFile != null) {
                    if (FileUtils.saveToFile(rep.body().byteStream(), targetFile)) {
                        DownloadTask.notifyComplete(this.task, rep.code(), targetFile);
                    } else {
                        this.task.notifyError(300, "save file error");
                    }
                } else {
                    this.task.notifyError(300, "save file error");
                }
            } else {
                // A non-2xx status closes the body unread and still ends through notifyComplete
                // with the HTTP code, not through notifyError.
                response.close();
                DownloadTask.notifyComplete(this.task, rep.code(), null);
            }
        }
    }
}
