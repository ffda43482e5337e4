/*
 * Bridges the game's "hap.net.DownloadTask" feature to OkHttp. An "__init__" request validates the
 * url, builds headers, starts an asynchronous call owned by a new DownloadTask and registers that
 * task with InstanceManager; later requests find the task by instanceId. The four "__on..."
 * actions store their request in the task's callbacks map so DownloadTask can answer through it
 * when that event happens, and "abort" cancels the call and reports error 1000. Because the call
 * already starts during "__init__", an event that fires before its listener is stored finds no
 * request and is not reported.
 */
package com.xiaomi.minigame.gamefeaturelib.net;

import android.text.TextUtils;

import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeException;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeObject;

import java.util.HashMap;

import okhttp3.Headers;

@FeatureExtensionAnnotation
public class Download extends CallbackHybridFeature {
    @Override
    public final String getName() {
        return "hap.net.DownloadTask";
    }

    @Override
    public final Response invokeInner(Request request) throws SerializeException {
        String mAction = request.action;
        if (DebugUtils.isDebug()) {
            LogUtils.d("Download", "invokeInner action = " + mAction + " request = " + request);
        }

        switch (mAction) {
            case "__init__": {
                String script = GameResourceManager.getInstance().packageName;
                SerializeObject param = request.getParams();

                String url = param.getString("url");
                // isValidUrl resolves the host through InetAddress, so this runs a blocking DNS
                // lookup on the calling thread before any download starts.
                if (!RequestHelper.isValidUrl(url)) {
                    return new Response(202, "Invalid url.");
                }
                Headers headers = RequestHelper.buildHeaders(param.getHeader());
                // Optional; when it is absent or empty, savedFile stays null and DownloadCallback
                // picks a free file in the game's data cache once the response arrives.
                String savedUri = param.optString("savedUri");

                DownloadTask downloadTask = new DownloadTask();
                downloadTask.callbacks = new HashMap<>();
                downloadTask.url = url;
                if (!TextUtils.isEmpty(savedUri)) {
                    downloadTask.savedFile = GameResourceManager.getInstance().uriToFile(savedUri);
                }

                okhttp3.Request httpRequest = new okhttp3.Request.Builder()
                        .url(url)
                        .headers(headers)
                        .build();

                downloadTask.call = NetworkUtils.getOkHttpClient().newCall(httpRequest);
                // enqueue runs the request on OkHttp's dispatcher threads, so DownloadCallback and
                // every callback it fires run off this thread.
                downloadTask.call.enqueue(new DownloadTask.DownloadCallback(downloadTask));

                // The reply is what InstanceManager.add returns, turned into JSON; later requests
                // reach this task through request.instanceId.
                return new Response(InstanceManager.getInstance().add(downloadTask).toJSON());
            }
            case "__onerror":
            case "__oncomplete":
            case "__onprogressupdate":
            case "__onheadersreceived": {
                DownloadTask task = (DownloadTask) InstanceManager.getInstance().get(request.instanceId);
                if (task != null) {
                    String reqName = request.action;
                    // The inner labels repeat the outer ones, so every action reaching here is
                    // stored; registering the same name again replaces the earlier request.
                    switch (reqName) {
                        case "__oncomplete":
                        case "__onprogressupdate":
                        case "__onheadersreceived":
                        case "__onerror":
                            task.callbacks.put(reqName, request);
                            break;
                    }
                } else {
                    // Unlike abort, an unknown instance here does not return an error Response;
                    // code 200 and the message go to CommonHelpers.q with the request's callback,
                    // and the method still returns SUCCESS.
                    CommonHelpers.q(200, "no such task instance", request.callback);
                }
                break;
            }
            case "abort": {
                DownloadTask task = (DownloadTask) InstanceManager.getInstance().get(request.instanceId);
                if (task != null) {
                    // Cancelling makes DownloadCallback.onFailure skip its own 300 error, so the
                    // game receives only the 1000 reported next.
                    if (task.call != null && !task.call.isCanceled()) {
                        task.call.cancel();
                    }
                    task.notifyError(1000, "download task is abort");
                    // notifyError has already released the task, so this second call only clears
                    // state that is already empty.
                    task.release();
                } else {
                    return new Response(200, "no such task instance");
                }
                break;
            }
        }
        return Response.SUCCESS;
    }
}
