package com.u3d.webglhost.storage;

import android.content.Context;

import com.u3d.webglhost.util.FileUtils;

import java.io.File;

/**
 * The storage folder of one game (files/host_storage/appId). Its "tmp" part holds the files of
 * one run and is emptied when the service stops.
 */
public class StorageService {
    private final File storageDir;
    private final File tempDir;

    public StorageService(Context context, String appId) {
        storageDir = new File(new File(context.getFilesDir(), "host_storage"), appId);
        tempDir = new File(storageDir, "tmp");
        FileUtils.ensureDir(tempDir);
    }

    public File getStorageDir() {
        return storageDir;
    }

    public void stop() {
        FileUtils.deleteDirectory(tempDir);
    }
}
