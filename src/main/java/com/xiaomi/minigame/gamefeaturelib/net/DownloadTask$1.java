package com.xiaomi.minigame.gamefeaturelib.net;

import android.webkit.URLUtil;

import com.xiaomi.minigame.gamebaselib.utils.FileHelper;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

class DownloadTask$1 implements Callback {
    public final DownloadTask task;

    public DownloadTask$1(DownloadTask downloadTask) {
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
    public final void onResponse(Call call, Response response) throws IOException {
        Headers headers = response.headers();
        Request headersRequest = (Request) this.task.callbacks.get("__onheadersreceived");
        if (headersRequest != null) {
            JavaSerializeObject res = new JavaSerializeObject();
            res.putObject("headers", RequestHelper.headersToSerializeObject(headers));
            headersRequest.callback.callback(new com.xiaomi.minigame.gamebridgelib.bridge.Response(res));
        }

        Response rep = response.newBuilder()
                .body(this.task.new ProgressResponseBody(response.body()))
                .build();
        if (rep.isSuccessful()) {
            File targetFile = this.task.savedFile;
            if (targetFile == null) {
                targetFile = FileHelper.generateAvailableFile(
                        URLUtil.guessFileName(this.task.url, response.header("Content-Disposition", null), response.header("Content-Type", null)),
                        GamePathUtils.getGameDataCache(GameResourceManager.getInstance().packageName)
                );
            }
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
            response.close();
            DownloadTask.notifyComplete(this.task, rep.code(), null);
        }
    }
}
