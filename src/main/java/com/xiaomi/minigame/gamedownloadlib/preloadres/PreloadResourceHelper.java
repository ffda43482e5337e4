package com.xiaomi.minigame.gamedownloadlib.preloadres;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebaselib.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resources fetched for a game before it asks for them (the game bridge method
 * getPreloadResource). A resource is known by its key, its URL: a preloaded file is recorded under
 * it, and otherwise looked up in the game's preload directory under the MD5 of the key.
 */
public class PreloadResourceHelper {

    public static class SingletonHolder {
        public static final PreloadResourceHelper INSTANCE = new PreloadResourceHelper();

        private SingletonHolder() {
        }
    }

    /**
     * Key to preloaded file, guarded by this helper's monitor.
     */
    public final HashMap<String, File> preloadedFiles = new HashMap<>();

    private PreloadResourceHelper() {
    }

    public static PreloadResourceHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Records a preloaded file under its key; a missing file is ignored.
     */
    public static void handlePreloadedFile(PreloadResourceHelper helper, File file, String key) {
        if (file == null || !file.isFile() || TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (helper) {
            helper.preloadedFiles.put(key, file);
        }
    }

    /**
     * The URLs under key in params, which is a JSON object ({"url": "..."} or {"url": [...]}) or an
     * array of such objects or of URLs. Anything else gives an empty list.
     */
    public List<String> decodePreloadUrls(String params, String key) {
        List<String> urls = new ArrayList<>();
        if (TextUtils.isEmpty(params)) {
            return urls;
        }
        try {
            Object json = params.trim().startsWith("[") ? new JSONArray(params) : new JSONObject(params);
            if (json instanceof JSONObject) {
                addUrls(((JSONObject) json).opt(key), urls);
            } else {
                JSONArray array = (JSONArray) json;
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.opt(i);
                    addUrls(item instanceof JSONObject ? ((JSONObject) item).opt(key) : item, urls);
                }
            }
        } catch (Exception e) {
            urls.clear();
        }
        return urls;
    }

    private static void addUrls(Object value, List<String> urls) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                addUrls(array.opt(i), urls);
            }
        } else if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            urls.add((String) value);
        }
    }

    /**
     * The preloaded file for this game and key, or null when there is none.
     */
    public File getResource(String packageName, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File dir = getPreloadDir(packageName);
        synchronized (this) {
            File file = preloadedFiles.get(key);
            if (file != null && file.isFile() && file.getAbsolutePath().startsWith(dir.getAbsolutePath())) {
                return file;
            }
        }
        File file = new File(dir, md5(key));
        return file.isFile() ? file : null;
    }

    public static File getPreloadDir(String packageName) {
        return new File(GamePathUtils.getGameDataCache(packageName), "preload_res");
    }

    private static String md5(String key) {
        try {
            return StringUtils.byte2HexString(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
