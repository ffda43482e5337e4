package com.xiaomi.minigame.gamedownloadlib.downloadfile.task;

import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.FileHelper;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.downloadfile.IDownloadFileInterface;
import com.xiaomi.minigame.gamedownloadlib.downloadfile.listener.DownloadFileListenerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file over HTTP: the body goes to the temp file, is checked against the expected
 * MD5 when one is given, and is then renamed to the save path. A save file that already exists
 * and matches counts as downloaded at once. Events reach every registered listener through
 * {@link #listener}, which also moves the state.
 */
public class DownloadFileTask {
    private static final String TAG = "DownloadFileTask";
    /**
     * Progress is reported at most this often.
     */
    private static final long PROGRESS_INTERVAL_MS = 300;

    public final String url;
    public final String saveFilePath;
    public final String tempFilePath;
    public final String fileMd5;
    /**
     * Called in the order they were added: the task set's own listener, added first, drops an ended task from the
     * set before any other listener hears of the end, so that a request which follows the end starts a new task.
     */
    public final HashMap<String, IDownloadFileInterface> listeners = new LinkedHashMap<>();
    public volatile DownloadFileState state = DownloadFileState.IDLE;
    public volatile Call downloadCall;
    public volatile long currentBytes;
    public volatile long totalBytes = -1;

    /**
     * Sets the state an event stands for, then hands the event to a copy of the listeners. A
     * listener whose call throws RemoteException is dropped.
     */
    public final IDownloadFileInterface listener = new DownloadFileListenerAdapter() {
        @Override
        public void downloadStart(String path) {
            setState(DownloadFileState.RUNNING);
            forEachListener(l -> l.downloadStart(path));
        }

        @Override
        public void downloadProgress(String path, long current, long total) {
            forEachListener(l -> l.downloadProgress(path, current, total));
        }

        @Override
        public void downloadSuccess(String path) {
            setState(DownloadFileState.SUCCESS);
            forEachListener(l -> l.downloadSuccess(path));
        }

        @Override
        public void downloadFail(String path, String errorMsg) {
            setState(DownloadFileState.FAILURE);
            forEachListener(l -> l.downloadFail(path, errorMsg));
        }

        @Override
        public void downloadCancel(String path) {
            setState(DownloadFileState.IDLE);
            forEachListener(l -> l.downloadCancel(path));
        }
    };

    private interface ListenerCall {
        void call(IDownloadFileInterface listener) throws RemoteException;
    }

    public DownloadFileTask(String url, String saveFilePath, String tempFilePath, String fileMd5) {
        this.url = url;
        this.saveFilePath = saveFilePath;
        this.tempFilePath = tempFilePath;
        this.fileMd5 = fileMd5;
    }

    private synchronized void setState(DownloadFileState state) {
        this.state = state;
    }

    private void forEachListener(ListenerCall call) {
        HashMap<String, IDownloadFileInterface> copy;
        synchronized (this) {
            copy = new LinkedHashMap<>(listeners);
        }
        ArrayList<String> dead = new ArrayList<>();
        for (Map.Entry<String, IDownloadFileInterface> entry : copy.entrySet()) {
            try {
                call.call(entry.getValue());
            } catch (RemoteException e) {
                dead.add(entry.getKey());
            }
        }
        synchronized (this) {
            for (String key : dead) {
                listeners.remove(key);
            }
        }
    }

    /**
     * A null listener or an empty key is ignored; an existing key is replaced.
     */
    public final synchronized void addListener(String key, IDownloadFileInterface downloadFileInterface) {
        if (TextUtils.isEmpty(key) || downloadFileInterface == null) {
            return;
        }
        listeners.put(key, downloadFileInterface);
    }

    public final synchronized boolean isDownloading() {
        return state == DownloadFileState.RUNNING && downloadCall != null;
    }

    /**
     * Runs the callback with this task, its progress in percent and its total size; with
     * removeListeners the listeners are dropped afterwards, as after an ending event.
     */
    public final void updateState(boolean removeListeners, TriConsumer<DownloadFileTask, Integer, Long> callback) {
        long total = totalBytes;
        int percent = total > 0 ? (int) (currentBytes * 100 / total) : 0;
        callback.accept(this, percent, total);
        if (removeListeners) {
            synchronized (this) {
                listeners.clear();
            }
        }
    }

    /**
     * Runs on the calling thread until the file is saved, fails or the call is cancelled.
     */
    public final void download() {
        File saveFile = new File(saveFilePath);
        if (saveFile.exists() && (TextUtils.isEmpty(fileMd5) || fileMd5.equalsIgnoreCase(FileHelper.getFileHash(saveFile, "MD5")))) {
            finish(true, null);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            finish(false, "download url is empty");
            return;
        }
        File tempFile = new File(tempFilePath);
        FileUtils.deleteFile(tempFile);
        FileUtils.mkdirs(tempFile.getParentFile());
        Call call;
        synchronized (this) {
            // A cancel before the call exists leaves the state IDLE; nothing is fetched then.
            if (state != DownloadFileState.RUNNING) {
                return;
            }
            call = NetworkUtils.getOkHttpClient().newCall(new Request.Builder().url(url).build());
            downloadCall = call;
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                finish(false, "http code " + response.code());
                return;
            }
            totalBytes = body.contentLength();
            currentBytes = 0;
            long lastReport = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    currentBytes += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        listener.downloadProgress(saveFilePath, currentBytes, totalBytes);
                    }
                }
            }
            listener.downloadProgress(saveFilePath, currentBytes, totalBytes);
        } catch (Exception e) {
            FileUtils.deleteFile(tempFile);
            if (call.isCanceled()) {
                LogUtils.i(TAG, "download cancelled: " + saveFilePath);
                return;
            }
            finish(false, e.toString());
            return;
        }
        if (!TextUtils.isEmpty(fileMd5) && !fileMd5.equalsIgnoreCase(FileHelper.getFileHash(tempFile, "MD5"))) {
            FileUtils.deleteFile(tempFile);
            finish(false, "md5 check failed");
            return;
        }
        FileUtils.deleteFile(saveFile);
        FileUtils.mkdirs(saveFile.getParentFile());
        if (!tempFile.renameTo(saveFile)) {
            FileUtils.deleteFile(tempFile);
            finish(false, "rename temp file failed");
            return;
        }
        finish(true, null);
    }

    private void finish(boolean success, String errorMsg) {
        synchronized (this) {
            downloadCall = null;
        }
        LogUtils.i(TAG, saveFilePath + (success ? " download success" : " download fail: " + errorMsg));
        updateState(true, (task, percent, total) -> {
            try {
                if (success) {
                    listener.downloadSuccess(saveFilePath);
                } else {
                    listener.downloadFail(saveFilePath, errorMsg);
                }
            } catch (RemoteException e) {
                LogUtils.e(TAG, "notify failed", e);
            }
        });
    }
}
