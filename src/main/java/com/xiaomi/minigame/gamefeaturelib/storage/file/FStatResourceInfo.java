/*
 * Builds a stat record for one file or directory: its game uri, size, last-modified time and type,
 * optionally with records for everything below it, plus POSIX mode bits and last-access time from
 * Os.stat. When Os.stat fails, the mode and access time are pieced together from java.io.File
 * instead. toJson adds these two fields to what the base class serializes.
 */
package com.xiaomi.minigame.gamefeaturelib.storage.file;

import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.minigame.gamebridgelib.bridge.file.ResourceInfo;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class FStatResourceInfo extends ResourceInfo {

    private static final String TAG = "StatResourceInfo";

    public int mode;

    public long lastAccessedTime;

    /**
     * Returns null when the file has no game uri or is neither a regular file nor a directory,
     * such as a path that does not exist. Because the same child flag goes to each recursive call,
     * passing true walks the whole subtree.
     */
    public static FStatResourceInfo fromFile(File file, boolean child) {
        String uri = GameResourceManager.getInstance().getUri(file);
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        long size;
        String type;
        if (file.isFile()) {
            size = file.length();
            type = "file";
        } else if (file.isDirectory()) {
            size = file.length();
            type = "dir";
        } else {
            return null;
        }
        ArrayList<ResourceInfo> children = null;
        if (child && file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles gives null when the directory can't be listed, so children then stays null
            // instead of becoming an empty list.
            if (files != null) {
                children = new ArrayList<>();
                for (File childFile : files) {
                    // A child that fromFile can't resolve is added as a null entry.
                    ResourceInfo childStat = FStatResourceInfo.fromFile(childFile, child);
                    children.add(childStat);
                }
            }
        }
        FStatResourceInfo info = new FStatResourceInfo(uri, size, file.lastModified(), type, children);
        try {
            StructStat stat = Os.stat(file.getAbsolutePath());
            info.mode = stat.st_mode;
            // st_atime is in seconds, and multiplying by 1000 puts it in milliseconds like
            // lastModified, so 5 becomes 5000.
            info.lastAccessedTime = stat.st_atime * 1000L;
        } catch (Exception e) {
            Log.w(TAG, "stat error", e);
            // Rebuild the mode bits from what java.io.File can tell
            int mode = 0;
            if (file.isDirectory()) {
                mode = OsConstants.S_IFDIR;
            }
            if (file.isFile()) {
                mode |= OsConstants.S_IFREG;
            }
            if (file.canRead()) {
                mode |= OsConstants.S_IRUSR;
            }
            if (file.canWrite()) {
                mode |= OsConstants.S_IWUSR;
            }
            if (file.canExecute()) {
                mode |= OsConstants.S_IXUSR;
            }
            info.mode = mode;
            // No access time is available here, so the modification time, already in milliseconds,
            // is used for it.
            info.lastAccessedTime = file.lastModified();
        }
        return info;
    }

    public FStatResourceInfo(String uri, long size, long lastModifiedTime, String type, ArrayList<ResourceInfo> children) {
        super(uri, size, lastModifiedTime, type, children);
    }

    @Override
    public final JSONObject toJson() {
        JSONObject info = super.toJson();
        try {
            info.put("mode", mode);
            info.put("lastAccessedTime", lastAccessedTime);
        } catch (JSONException e) {
            // A put failure is only logged, so the object comes back with the base fields and
            // whichever of the two were added.
            Log.w(TAG, "Convert to json failed!", e);
        }
        return info;
    }
}
