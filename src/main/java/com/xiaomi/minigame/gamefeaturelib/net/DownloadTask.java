package com.xiaomi.minigame.gamefeaturelib.net;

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
    public HashMap callbacks;
    public File savedFile;

    @Override
    public final String getName() {
        return "hap.net.DownloadTask";
    }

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
        callbacks.clear();
        savedFile = null;
    }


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
                long currentReadBytes = super.read(sink, byteCount);
                if (currentReadBytes > 0) {
                    mTotalReadBytes += currentReadBytes;
                    Request request = (Request) DownloadTask.this.callbacks.get("__onprogressupdate");
                    if (request != null) {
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
}
