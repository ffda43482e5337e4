/*
 * Exposes a game's JSON configuration through the CocosGameConfigV2 accessors. The JSON comes from
 * a file or, failing that, from the loaded runtime core through reflection. Each accessor then
 * reads one key with a default. The nested objects for permissions, plugins and subpackages are
 * flattened into Android Bundles of string values.
 */
package com.cocos.runtime;

import android.os.Bundle;
import android.util.Log;

import com.cocos.game.CocosGameConfigV2;
import com.cocos.game.CocosGameCoreHandle;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RuntimeConfig implements CocosGameConfigV2 {

    public final JSONObject config;

    public RuntimeConfig() {
        this.config = new JSONObject();
    }

    /**
     * Prefers the JSON read from configFile. When that read yields null, a core handle is
     * required, and the static GetConfigJsonString of GameConfigImpl, loaded through the core's
     * class loader, is called with the absolute package-directory and config-file paths. A null or
     * empty result becomes a FileNotFoundException naming the config file.
     */
    public RuntimeConfig(
            CocosGameCoreHandle coreHandle,
            File packageDir,
            File configFile
    ) throws Exception {
        JSONObject json = FileUtils.readJsonFile(configFile);
        if (json == null) {
            if (coreHandle == null) {
                throw new Exception("There is no Cocos Runtime Core loaded!");
            }

            String jsonString = null;
            ClassLoader loader = coreHandle.getClass().getClassLoader();
            Class<?> clazz = loader.loadClass("com.cocos.game.GameConfigImpl");
            Method method = clazz.getDeclaredMethod("GetConfigJsonString", String.class, String.class);
            jsonString = (String) method.invoke(null, packageDir.getAbsolutePath(), configFile.getAbsolutePath());
            if (jsonString == null || jsonString.isEmpty()) {
                throw new FileNotFoundException(configFile.getAbsolutePath());
            }
            json = new JSONObject(jsonString);
        }
        this.config = json;
    }

    /**
     * Copies every top-level key as a string via optString, so nested objects or numbers land in
     * the Bundle as text; null input gives null.
     */
    public static Bundle toBundle(JSONObject json) {
        if (json == null) {
            return null;
        }
        Bundle bundle = new Bundle();

        var each = json.keys();
        while (each.hasNext()) {
            var key = each.next();
            var value = json.optString(key);
            bundle.putString(key, value);
        }

        return bundle;
    }

    @Override
    public final String runtimeVersion() {
        return config.optString("runtimeVersion", "");
    }

    @Override
    public final String[] workers() {
        var workers = config.optString("workers", "");
        if (workers.isEmpty()) {
            return new String[]{};
        } else {
            return new String[]{workers};
        }
    }

    @Override
    public final boolean showStatusBar() {
        return config.optBoolean("showStatusBar", false);
    }

    @Override
    public final String deviceOrientation() {
        return config.optString("deviceOrientation", "portrait");
    }

    /**
     * Each of the four known protocols reads its own entry of the networkTimeout object, falling
     * back to 60000 ms when the object or entry is missing. With
     * {"networkTimeout":{"request":5000}}, request gives 5000 and uploadFile gives 60000. Any
     * other name logs an error and returns -1, and a null protocol throws from the string switch.
     */
    @Override
    public final int getNetworkTimeout(String protocol) {
        int DefaultTimeoutDuration = 60 * 1000; // 60 seconds
        JSONObject networkTimeout = config.optJSONObject("networkTimeout");
        switch (protocol) {
            case "request":
                return networkTimeout == null ? DefaultTimeoutDuration : networkTimeout.optInt(protocol, DefaultTimeoutDuration);
            case "connectSocket":
                return networkTimeout == null ? DefaultTimeoutDuration : networkTimeout.optInt(protocol, DefaultTimeoutDuration);
            case "uploadFile":
                return networkTimeout == null ? DefaultTimeoutDuration : networkTimeout.optInt(protocol, DefaultTimeoutDuration);
            case "downloadFile":
                return networkTimeout == null ? DefaultTimeoutDuration : networkTimeout.optInt(protocol, DefaultTimeoutDuration);
            default:
                String TAG = "v";
                Log.e(TAG, "invalid timeout type");
        }
        return -1;
    }

    @Override
    public final Bundle permissions() {
        var permission = config.optJSONObject("permission");
        return toBundle(permission);
    }

    /**
     * Each plugin key whose value is an object becomes one Bundle holding its string fields plus
     * the key under "name"; keys with non-object values are skipped.
     */
    @Override
    public final Bundle[] plugins() {
        var config = this.config.optJSONObject("plugins");
        if (config == null) {
            return new Bundle[]{};
        }
        List<Bundle> bundles = new ArrayList<>();

        var every = config.keys();
        while (every.hasNext()) {
            var key = every.next();
            var json = config.optJSONObject(key);
            if (json == null) {
                continue;
            }

            Bundle bundle = new Bundle();

            bundle.putString("name", key); // save plugin name

            var each = json.keys();
            while (each.hasNext()) {
                var item = each.next();
                var value = json.optString(item);
                bundle.putString(item, value);
            }

            bundles.add(bundle);
        }

        return bundles.toArray(new Bundle[]{});
    }

    /**
     * A subpackages element that is not an object gives null from optJSONObject, so toBundle
     * places a null entry at that index.
     */
    @Override
    public final Bundle[] subpackages() {
        var packages = config.optJSONArray("subpackages");
        if (packages == null) {
            return new Bundle[]{};
        }

        List<Bundle> bundles = new ArrayList<>();
        for (var i = 0; i < packages.length(); i++) {
            var pi = packages.optJSONObject(i);
            bundles.add(toBundle(pi));
        }

        return bundles.toArray(new Bundle[]{});
    }
}
