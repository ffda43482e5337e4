/*
 * Exposes the "system.appupdate" feature to the game. Scripts register check, ready and failed
 * event callbacks and can ask to apply an update. Registering "__oncheckupdate" starts a single
 * process-wide check through UpdateTask on the IO executor. startDownload fetches the update
 * package and records the outcome in updateStatus (0 idle, 1 ready, 2 failed). Events are raised
 * with runCallbackContext and filtered in AppUpdateCallback.callback against updateStatus, so a
 * ready or failed event reaches the script only while that state holds. Install failures arrive
 * through AppUpdateInstallListener, which calls failUpdate.
 */
package com.xiaomi.minigame.gamefeaturelib;

import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackContext;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.downloadfile.DownloadFileConfig;
import com.xiaomi.minigame.gamedownloadlib.downloadfile.DownloadFileManager;
import com.xiaomi.minigame.gamedownloadlib.downloadfile.listener.DownloadFileListenerAdapter;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.utils.DownloadUtils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import miuix.appcompat.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation
public class AppUpdate extends CallbackHybridFeature {
    /**
     * Shared by all instances: once it is set, later check registrations answer hasUpdate false
     * instead of starting another check.
     */
    public static final AtomicBoolean UPDATE_CHECKING = new AtomicBoolean(false);

    public final AtomicInteger updateStatus = new AtomicInteger();
    public int updateStep = -1;
    public AlertDialog dialog;

    /**
     * Sets the failed state before raising the event, so the failed callback's compareAndSet(2, 0)
     * lets that event through once. The install listener is unregistered only when a uuid is
     * given.
     */
    public static void failUpdate(AppUpdate update, String message, String installUuid) {
        update.updateStatus.set(2);
        update.runCallbackContext("__onupdatefailed", 0, new Response(0, message));
        if (!TextUtils.isEmpty(installUuid)) {
            GameDownloadInstallManager.getInstance().unRegisterDownloadListener(installUuid);
        }
    }

    @NonNull
    @Override
    public final String getName() {
        return "system.appupdate";
    }

    @Override
    public final Response invokeInner(@NonNull Request request) {
        // Unknown actions return ERROR. Both known branches answer SUCCESS at once and report
        // results later through callbacks.
        switch (request.action) {
            case "applyUpdate":
                Executors.ui().execute(new UpdateTask(1, this, request));
                return Response.SUCCESS;
            case "__onupdateready":
            case "__oncheckupdate":
            case "__onupdatefailed":
                // 注册CheckUpdate、UpdateReady和UpdateFailed事件的回调
                if (request.callback.isValid()) {
                    // Registration immediately replays the current state. A ready event is raised
                    // but delivered only if updateStatus is already 1, and a failed event only if
                    // it is already 2, so a script that registers late still learns an earlier
                    // outcome.
                    putCallbackContext(new AppUpdateCallback(request));

                    if ("__onupdateready".equals(request.action)) {
                        runCallbackContext("__onupdateready",
                                0,
                                Response.SUCCESS);
                    } else if ("__onupdatefailed".equals(request.action)) {
                        runCallbackContext("__onupdatefailed",
                                0,
                                new Response(0,
                                        "download rpk failed"));
                    }
                } else {
                    // A request whose callback is no longer valid unregisters the context stored
                    // under that action name.
                    removeCallbackContext(request.action);
                }
                return Response.SUCCESS;
            default:
                return Response.ERROR;
        }
    }

    public class AppUpdateCallback extends CallbackContext {
        public final AppUpdate appUpdate = AppUpdate.this;

        public AppUpdateCallback(Request request) {
            super(AppUpdate.this, request.action, request, true);
        }

        @Override
        public final void callback(int code, Object data) {
            Request request = this.request;
            // Ready passes only while the status is 1 and may repeat. Failed passes only when the
            // status moves from 2 to 0, so each failure is delivered at most once and then the
            // state resets. Check results always pass.
            if (("__onupdateready".equals(request.action)
                    && updateStatus.get() == 1)
                    || ("__onupdatefailed".equals(request.action)
                        && updateStatus.compareAndSet(2, 0))
                    || "__oncheckupdate".equals(request.action)) {
                request.callback.callback((Response) data);
            }
        }

        @Override
        public final void onCreate() {
            super.onCreate();

            String packageName = GameResourceManager.getInstance().packageName;

            if ("__oncheckupdate".equals(request.action)) {
                // compareAndSet lets exactly one registration across all instances start the
                // check; every other one gets an immediate hasUpdate false response.
                if (UPDATE_CHECKING.compareAndSet(false, true)) {
                    Executors.io().execute(new UpdateTask(0, this, packageName));
                } else {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("hasUpdate" , false);
                        AppUpdate.this.runCallbackContext("__oncheckupdate", 0, new Response(data));
                    } catch (JSONException e) {
                        LogUtils.e("AppUpdate", "hasCheckUpdate: ", e);
                    }

                }
            }
        }

        /**
         * Downloads under a fresh random process id. Success sets status 1 and raises ready;
         * failure sets status 2 and raises failed. A RuntimeException while building the config or
         * starting the download is reported the same way as a failed download.
         */
        public final void startDownload(AppMeteInfo info) {
            try {
                DownloadFileConfig config = DownloadUtils.createDownloadFileConfig(info);

                DownloadFileManager.getInstance()
                        .startDownloadFile(
                                config,
                                UUID.randomUUID().toString(),
                                new DownloadFileListenerAdapter() {
                                    @Override
                                    public void downloadFail(String processId, String error)
                                            throws RemoteException {
                                        // The status is set before the event is raised because
                                        // callback() checks it.
                                        updateStatus.set(2);
                                        AppUpdate.this.runCallbackContext("__onupdatefailed", 0,
                                                new Response(0,
                                                        "download rpk failed"));
                                        super.downloadFail(processId, error);
                                    }

                                    @Override
                                    public void downloadSuccess(String processId) throws RemoteException {
                                        updateStatus.set(1);
                                        AppUpdate.this.runCallbackContext("__onupdateready", 0, Response.SUCCESS);
                                        super.downloadSuccess(processId);
                                    }
                                });
            } catch (RuntimeException e) {
                updateStatus.set(2);
                AppUpdate.this.runCallbackContext("__onupdatefailed",
                        0,
                        new Response(0,
                                "download rpk failed"));
            }
        }
    }
}
