/*
 * Takes the package URI and package name from the start intent and hands them, with a callback, to
 * a DispatchRunnable on the IO executor. The callback calls install, which starts a sub-install
 * through SubInstallManager when it gets both a manifest and a config; each ending of install
 * calls stopSelf with that command's startId. After a successful install, the parsed manifest is
 * stored in AppInfoCacheManager for the package. resolveRpkPath is the static helper that opens a
 * package as a zip, reads its manifest.json and detects rpk entries inside it.
 */
package com.xiaomi.minigame.gamedebuggerlib;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Pair;

import com.u3d.webglhost.DispatchRunnable;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subinstall.SubInstallConfig;
import com.xiaomi.minigame.gamedownloadlib.subinstall.ISubInstallInterface;
import com.xiaomi.minigame.gamedownloadlib.subinstall.SubInstallManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs a game package a developer's debugger sends: started with the package (an rpk, or a
 * bundle of rpks) as data and the game's package name as extra "packageName". The package is
 * copied, read and installed; the debugger then launches the game with a debug link.
 */
public class DebugService extends Service {
    private static final String TAG = "DebugService";
    public static final String EXTRA_PACKAGE_NAME = "packageName";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is checked for null, so uri and packageName can both reach the runnable as
        // null.
        Uri uri = intent == null ? null : intent.getData();
        String packageName = intent == null ? null : intent.getStringExtra(EXTRA_PACKAGE_NAME);
        LogUtils.i(TAG, "install debug package " + packageName + " from " + uri);
        Executors.io().execute(new DispatchRunnable(1, this, uri, packageName, new RpkInstallCallback() {
            @Override
            public void onResult(ManifestAppInfo manifestAppInfo, SubInstallConfig config) {
                install(packageName, manifestAppInfo, config, startId);
            }
        }));
        // With START_NOT_STICKY, if the process dies the system does not restart the service to
        // repeat a pending install.
        return START_NOT_STICKY;
    }

    private void install(String packageName, ManifestAppInfo manifestAppInfo, SubInstallConfig config, int startId) {
        // A missing manifest or config means the package could not be read as a game, so this
        // start is stopped without installing.
        if (manifestAppInfo == null || config == null) {
            LogUtils.e(TAG, "debug package of " + packageName + " is no game package");
            stopSelf(startId);
            return;
        }
        // A random key per install identifies the listener passed for it, so each outcome
        // unregisters exactly that listener.
        String key = UUID.randomUUID().toString();
        SubInstallManager.getInstance().startSubInstall(config, new ParamInfo(), key, new ISubInstallInterface.Stub() {
            @Override
            public void installStart() {
                LogUtils.i(TAG, "install start " + packageName);
            }

            @Override
            public void installSuccess() {
                LogUtils.i(TAG, "install success " + packageName);
                // The manifest read from the package is cached for the game only after the install
                // has succeeded.
                AppInfoCacheManager.getInstance().get(packageName).setManifestInfo(manifestAppInfo);
                SubInstallManager.getInstance().unRegisterSubInstallListener(key);
                // stopSelf(startId) stops the service only if no later start command has arrived,
                // so a newer debug install is not cut short.
                stopSelf(startId);
            }

            @Override
            public void installFail(String errorMsg) {
                LogUtils.e(TAG, "install failed " + packageName + ": " + errorMsg);
                SubInstallManager.getInstance().unRegisterSubInstallListener(key);
                stopSelf(startId);
            }

            @Override
            public void cancel() {
                SubInstallManager.getInstance().unRegisterSubInstallListener(key);
                stopSelf(startId);
            }
        });
    }

    /**
     * Reads a package file: (whether it is a bundle of rpks, its manifest). null when it has no
     * readable manifest.json; with deleteInvalid such a file is deleted.
     */
    public static Pair<Boolean, ManifestAppInfo> resolveRpkPath(File file, boolean deleteInvalid) {
        ManifestAppInfo manifest = null;
        boolean bundle = false;
        // try-with-resources closes the zip and the manifest stream even when parsing fails.
        try (ZipFile zipFile = new ZipFile(file)) {
            ZipEntry manifestEntry = zipFile.getEntry("manifest.json");
            if (manifestEntry != null) {
                try (InputStream in = zipFile.getInputStream(manifestEntry)) {
                    manifest = ManifestAppInfo.parseManifestAppInfo(new JSONObject(FileUtils.readStreamAsString(in, false)));
                }
            }
            // Any entry whose name ends in .rpk marks the file as a bundle, and the scan stops at
            // the first such entry.
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                if (entries.nextElement().getName().endsWith(".rpk")) {
                    bundle = true;
                    break;
                }
            }
        } catch (IOException | JSONException e) {
            LogUtils.e(TAG, "cannot read debug package " + file, e);
        }
        // A read or parse error leaves manifest null, so it is handled like a missing manifest or
        // one without a package name.
        if (manifest == null || TextUtils.isEmpty(manifest.getPackageName())) {
            if (deleteInvalid) {
                FileUtils.deleteFile(file);
            }
            return null;
        }
        return new Pair<>(bundle, manifest);
    }
}
