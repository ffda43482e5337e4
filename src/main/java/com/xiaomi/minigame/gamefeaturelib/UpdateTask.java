/*
 * Runs both halves of the update flow, choosing one by kind. Kind 0 fetches the latest remote
 * metadata, compares its version code with the local manifest and reports "__oncheckupdate". It
 * then either marks an archived package as ready (status 1, "__onupdateready") or asks the
 * callback to download it. Any other kind checks that status 1 and the archive for the stored
 * updateStep are still present, then shows a restart dialog whose button starts the install;
 * otherwise it answers the request directly. The two kinds share AppUpdate.updateStep and
 * updateStatus, so the install kind depends on a check having run first.
 */
package com.xiaomi.minigame.gamefeaturelib;

import android.content.Context;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.SourceUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThemeUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * kind 0 checks for an update, any other kind installs a downloaded update.
 */
public final class UpdateTask implements Runnable {

    private static final String TAG = "AppUpdate";

    /**
     * The types of target and extra depend on kind: an AppUpdateCallback and a package name String
     * for kind 0, an AppUpdate and a Request otherwise.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public UpdateTask(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final AppUpdate.AppUpdateCallback appUpdateCallback = (AppUpdate.AppUpdateCallback) target;
                final AppUpdate appUpdate1 = appUpdateCallback.appUpdate;
                final String packageName = (String) extra;
                JSONObject jsonObject = new JSONObject();
                AppMeteInfo appMeteInfo;
                ManifestAppInfo localApp;
                try {
                    // The third argument is true when the game's source marks it as launched from
                    // trial play.
                    appMeteInfo = GameDownloadInstallManager.getInstance()
                            .syncAppMeteInfo(packageName, true,
                                    SourceUtils.isFromTrialPlay(GameResourceManager.getInstance().source));
                    localApp = GameResourceManager.getInstance().getManifestAppInfo();
                } catch (Exception e) {
                    LogUtils.e(TAG, "handleCheckUpdate: ", e);
                    try {
                        jsonObject.put("hasUpdate", false);
                        appUpdate1.invokeCallback("__oncheckupdate", 0, new Response(jsonObject));
                    } catch (JSONException je) {
                        LogUtils.e(TAG, "onCreate: ", je);
                    }
                    return;
                }
                try {
                    // A missing local manifest, metadata or app info falls to the else branch and
                    // is reported as no update.
                    if (localApp != null && appMeteInfo != null && appMeteInfo.getAppInfo() != null) {
                        // The latest remote version code is stored before the comparison; the
                        // install kind later uses it to find the archive.
                        appUpdate1.updateStep = appMeteInfo.getAppInfo().getAppVersionCode();
                        LogUtils.d(TAG, "The current running version=" + localApp.getVersionCode()
                                + " The latest version=" + appUpdate1.updateStep);
                        // Only a strictly lower local version counts as an update: local 5 with
                        // remote 6 gives true, while equal codes give false.
                        boolean hasUpdate = localApp.getVersionCode() < appUpdate1.updateStep;
                        jsonObject.put("hasUpdate", hasUpdate);
                        // The check result is sent before any download, so the game learns of the
                        // update even while the package is still missing.
                        appUpdate1.invokeCallback("__oncheckupdate", 0, new Response(jsonObject));
                        if (hasUpdate) {
                            File[] gameUpdateFiles = GamePathUtils.getGameFileArchiveDir()
                                    .listFiles(new ArchiveNameFilter(packageName, appUpdate1.updateStep));
                            // listFiles returns null when the directory is missing or unreadable,
                            // so both null and an empty array mean the package is not downloaded.
                            boolean isPackageReady = gameUpdateFiles != null && gameUpdateFiles.length > 0;
                            if (isPackageReady) {
                                // Status 1 is the only value for which the install kind shows the
                                // restart dialog.
                                appUpdate1.updateStatus.set(1);
                                appUpdate1.invokeCallback("__onupdateready", 0, Response.SUCCESS);
                            } else {
                                // The download is handed to the callback together with the fetched
                                // metadata.
                                appUpdateCallback.startDownload(appMeteInfo);
                            }
                        }
                    } else {
                        jsonObject.put("hasUpdate", false);
                        appUpdate1.invokeCallback("__oncheckupdate", 0, new Response(jsonObject));
                    }
                } catch (JSONException je) {
                    LogUtils.e(TAG, "onCreate: ", je);
                }
                break;
            default:
                AtomicBoolean updateChecking = AppUpdate.UPDATE_CHECKING;
                AppUpdate appUpdate = (AppUpdate) target;
                String game = GameResourceManager.getInstance().packageName;
                // Reads the state left by the check: a status other than 1 means no ready update
                // was recorded.
                int updateStep = appUpdate.updateStep;
                AtomicInteger atomicInteger = appUpdate.updateStatus;
                int i = atomicInteger.get();
                Request request = (Request) extra;
                if (i == 1) {
                    File[] gameUpdateFiles = GamePathUtils.getGameFileArchiveDir()
                            .listFiles(new ArchiveNameFilter(game, updateStep));
                    // The archive is looked up again because it may be gone since the check; if it
                    // is absent, the request gets code 1000.
                    if (gameUpdateFiles != null && gameUpdateFiles.length > 0) {
                        // The status is reset before the dialog, so a second install request gets
                        // the "already latest" answer instead of another dialog.
                        atomicInteger.set(0);
                        Context context = GameResourceManager.getInstance().getActivity();
                        // Without an activity only an error is logged, and both the dialog and its
                        // install step are skipped.
                        if (context == null) {
                            LogUtils.e(TAG, "showInstallAndRestartDialog: activity is null");
                        } else {
                            ManifestAppInfo manifestAppInfo = GameResourceManager.getInstance().getManifestAppInfo();
                            // A missing manifest leaves the app name empty in the message.
                            String appName = manifestAppInfo == null ? "" : manifestAppInfo.getName();
                            miuix.appcompat.app.AlertDialog.Builder builder = new miuix.appcompat.app.AlertDialog.Builder(context, ThemeUtils.getAlertDialogTheme());
                            builder.setTitle(context.getString(R.string.dlg_restart_title));
                            builder.setMessage(context.getString(R.string.dlg_restart_message, appName));
                            // The button starts the actual download and install; the request is
                            // passed on so that step can answer its callback.
                            builder.setPositiveButton(R.string.dlg_restart_ok, new DownloadClickListener(appUpdate, request));
                            miuix.appcompat.app.AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            // Stored so DownloadClickListener can dismiss it when the button is
                            // pressed.
                            appUpdate.dialog = alertDialog;
                            // The dialog cannot be cancelled, so the restart button is the only
                            // way out.
                            alertDialog.setCancelable(false);
                        }
                        break;
                    } else {
                        LogUtils.d(TAG, game + "_" + appUpdate.updateStep + ".rpk file not exists");
                        request.callback.onResult(new Response(1000, "rpk file not exists"));
                    }
                } else {
                    LogUtils.d(TAG, "The current version is already the latest version, the current version number is " + updateStep);
                    // Code 0 tells the caller there is no pending update; the message includes the
                    // stored updateStep.
                    request.callback.onResult(new Response(0, "The current version is already the latest version, the current version number is " + updateStep));
                }
                break;
        }
    }
}
