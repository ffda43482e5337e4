/*
 * Installs an engine core on the executor and answers, from the cache store, where an installed
 * one lies. installCore reads the package's detail.json, checks its listed files, copies the
 * package directory into a staging directory under the cache directory and renames it to
 * coreDir/version. The path is then recorded under "core_" plus the version, the key getCoreInfo
 * reads. Progress and outcome are posted through the main-looper handler rather than called on the
 * executor thread.
 */
package com.cocos.runtime;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cocos.game.CocosGameCoreManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * Installs engine cores into the core directory (one directory per runtime version) and tells where an
 * installed one lies. A core package is the directory of its detail.json, which names the version
 * ("version") and the files it must hold.
 */
public class CoreManager implements CocosGameCoreManager {
    private final CacheStore cacheStore;
    private final ExecutorService executor;
    private final File coreDir;
    private final File cacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CoreManager(CacheStore cacheStore, ExecutorService executor, File coreDir, File cacheDir) {
        this.cacheStore = cacheStore;
        this.executor = executor;
        this.coreDir = coreDir;
        this.cacheDir = cacheDir;
    }

    @Override
    public Bundle getCoreInfo(String runtimeVersion) {
        String corePath = cacheStore.get("core_" + runtimeVersion);
        // A recorded path whose detail.json has since gone counts as not installed, so the caller
        // gets null just as for an unknown version.
        if (corePath == null || !new File(corePath, "detail.json").isFile()) {
            return null;
        }
        Bundle info = new Bundle();
        info.putString("rt_core_path", corePath);
        return info;
    }

    @Override
    public void installCore(Bundle parameters, CoreInstallListener callback) {
        // Here rt_core_path names the detail.json file itself, while getCoreInfo returns the core
        // directory under the same key.
        final String detailJsonPath = parameters.getString("rt_core_path");
        final boolean deletePackage = parameters.getBoolean("rt_core_delete_installation_package", false);
        final InstallListener listener = new InstallListener(callback);
        executor.execute(() -> {
            mainHandler.post(new InstallStartTask(listener));
            try {
                File detailJson = new File(detailJsonPath);
                JSONObject detail = FileUtils.readJsonFile(detailJson);
                if (detail == null) {
                    throw new FileNotFoundException("invalid core package: " + detailJsonPath);
                }
                // A null expected hash skips the check of detail.json's own MD5; only the listed
                // files are compared.
                new DetailJsonChecker(detailJsonPath).check(null, detailJsonPath);
                String version = detail.getString("version");
                File packageDir = detailJson.getParentFile();
                // The copy goes to staging first, so a copy that throws does so before the
                // existing target is deleted.
                File staging = new File(cacheDir, "rt_core_install_" + version);
                File target = new File(coreDir, version);
                FileUtils.delete(staging);
                FileUtils.copyDirectory(packageDir, staging);
                mainHandler.post(() -> callback.onInstallProgress(0.5F));
                FileUtils.delete(target);
                // renameTo reports failure by returning false, for example when cacheDir and
                // coreDir lie on different file systems, so the result must be checked; by then
                // the old target is already deleted.
                if (!staging.renameTo(target)) {
                    throw new IOException("can not install core into " + target.getAbsolutePath());
                }
                // Recorded only after the rename succeeds, so getCoreInfo is not pointed at a
                // partly copied core.
                cacheStore.put("core_" + version, target.getAbsolutePath());
                if (deletePackage) {
                    FileUtils.delete(packageDir);
                }
                mainHandler.post(() -> {
                    callback.onInstallProgress(1.0F);
                    callback.onInstallSuccess();
                });
            } catch (Exception e) {
                // Any exception, including a JSONException for a missing "version", is posted as a
                // failure.
                mainHandler.post(new InstallFailureTask(listener, e));
            }
        });
    }
}
