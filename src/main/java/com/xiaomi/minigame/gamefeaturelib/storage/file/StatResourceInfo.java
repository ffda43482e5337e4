/*
 * Builds a ResourceInfo that also carries POSIX mode bits and a last access time, optionally with
 * a tree of children for directories. fromFile first asks GameResourceManager for the file's uri
 * and gives up when there is none, then records size and type, recurses into children, and finally
 * fills the extra fields from Os.stat, or from java.io.File checks when stat throws. toJson
 * appends the two extra fields to the base JSON.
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

class StatResourceInfo extends ResourceInfo {
    /**
     * Holds st_mode from stat, or a mode assembled from type and owner permission bits when stat
     * fails.
     */
    public int mode;
    /**
     * Milliseconds; stat reports seconds, so an st_atime of 5 becomes 5000.
     */
    public long lastAccessedTime;

    public StatResourceInfo(String path, long size, long lastModifiedTime, String type,
            ArrayList<StatResourceInfo> children) {
        // The raw cast lets a list of this subclass pass where the base constructor expects its
        // own element type; children may be null.
        super(path, size, lastModifiedTime, type, (ArrayList) children);
    }

    public static StatResourceInfo fromFile(File file, boolean recursive) {
        // Stays null when not recursive, for a plain file, or when listFiles fails, which differs
        // from an empty child list.
        ArrayList<StatResourceInfo> children = null;
        StatResourceInfo res = null;

        String uri = GameResourceManager.getInstance().getResourceUri(file);
        if (TextUtils.isEmpty(uri)) {
            return res;
        }
        long size;
        String type;
        if (file.isFile()) {
            size = file.length();
            type = "file";
        } else if (file.isDirectory()) {
            size = 0;
            type = "dir";
        } else {
            // A path that is neither file nor directory, such as one that does not exist, gives
            // null.
            return res;
        }

        if (recursive && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                children = new ArrayList<>();
                for (File f : files) {
                    // A child with no uri or of neither type comes back null and is still added,
                    // so the list can hold null entries.
                    StatResourceInfo child = StatResourceInfo.fromFile(f,
                            recursive);
                    children.add(child);
                }
            }
        }
        res = new StatResourceInfo(uri, size, file.lastModified(), type, children);

        try {
            StructStat stat = Os.stat(file.getAbsolutePath());
            res.mode = stat.st_mode;
            res.lastAccessedTime = stat.st_atime * 1000L;
        } catch (Exception e) {
            Log.w("StatResourceInfo", "stat error", e);
            // The fallback sets only the file type and the owner's read, write and execute bits; a
            // readable, writable file gets S_IFREG | S_IRUSR | S_IWUSR, and group and other bits
            // stay clear.
            int temp = 0;
            if (file.isDirectory()) {
                temp = temp | OsConstants.S_IFDIR;
            }
            if (file.isFile()) {
                temp = temp | OsConstants.S_IFREG;
            }
            if (file.canRead()) {
                temp = temp | OsConstants.S_IRUSR;
            }
            if (file.canWrite()) {
                temp = temp | OsConstants.S_IWUSR;
            }
            if (file.canExecute()) {
                temp = temp | OsConstants.S_IXUSR;
            }
            res.mode = temp;
            // Last modified time stands in for access time and is already in milliseconds.
            res.lastAccessedTime = file.lastModified();
        }

        return res;
    }

    @Override
    public final JSONObject toJson() {
        // If a put fails the error is logged and the base JSON is returned without the remaining
        // field or fields.
        JSONObject json = super.toJson();
        try {
            json.put("mode", mode);
            json.put("lastAccessedTime", lastAccessedTime);
        } catch (JSONException e) {
            Log.w("StatResourceInfo", "Convert to json failed!", e);
        }
        return json;
    }
}
