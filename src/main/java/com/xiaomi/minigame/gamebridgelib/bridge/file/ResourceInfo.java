/*
 * Builds ResourceInfo snapshots from the file system and writes them as JSON for the game. create
 * reads a file's state once, recursing into directories when asked. toJson renders the tree back,
 * nesting each child's JSON.
 */
package com.xiaomi.minigame.gamebridgelib.bridge.file;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * What the file features report about a resource: {uri, length, lastModifiedTime, type ("file" or
 * "dir"), subFiles (only when listed recursively)}.
 */
public class ResourceInfo {
    public final String uri;
    public final long length;
    public final long lastModifiedTime;
    public final String type;
    public final ArrayList<ResourceInfo> subFiles;

    public ResourceInfo(String uri, long length, long lastModifiedTime, String type, ArrayList<ResourceInfo> subFiles) {
        this.uri = uri;
        this.length = length;
        this.lastModifiedTime = lastModifiedTime;
        this.type = type;
        this.subFiles = subFiles;
    }

    /**
     * The info of file, known to the game as uri; children get uri + "/" + name. null when the
     * file does not exist.
     */
    public static ResourceInfo create(File file, String uri, boolean recursive) {
        // A file that vanished between listing and reading gives null, and the recursive loop
        // below skips such children.
        if (!file.exists()) {
            return null;
        }
        boolean dir = file.isDirectory();
        ArrayList<ResourceInfo> children = null;
        if (recursive && dir) {
            // children stays null unless recursive and a directory, so toJson leaves subFiles out.
            // An unreadable directory gives an empty list and so subFiles [].
            File[] files = file.listFiles();
            children = new ArrayList<>();
            if (files != null) {
                String base = uri.endsWith("/") ? uri : uri + "/";
                for (File child : files) {
                    ResourceInfo info = create(child, base + child.getName(), true);
                    if (info != null) {
                        children.add(info);
                    }
                }
            }
        }
        // Directories report length 0; File.lastModified gives 0 when the time can not be read.
        return new ResourceInfo(uri, dir ? 0 : file.length(), file.lastModified(), dir ? "dir" : "file", children);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uri", uri);
            json.put("length", length);
            json.put("lastModifiedTime", lastModifiedTime);
            json.put("type", type);
            if (subFiles != null) {
                JSONArray array = new JSONArray();
                for (ResourceInfo info : subFiles) {
                    array.put(info == null ? JSONObject.NULL : info.toJson());
                }
                json.put("subFiles", array);
            }
        } catch (JSONException e) {
            // A failed put is logged, and the fields put so far are still returned.
            Log.w("ResourceInfo", "Convert to json failed!", e);
        }
        return json;
    }
}
