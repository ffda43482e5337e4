/*
 * Parses one game's JSON configuration in fromJson, which fills private fields that the getters
 * then expose. Absent keys leave null fields or empty lists, except orientation, which defaults to
 * "portrait", and showStatusBar, which defaults to false. Nested types hold the request timeout
 * and each subpackage's name and root.
 */
package com.u3d.webglhost.script;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The game's configuration: game.json of a mini game ("weixinminigame") or manifest.json of a
 * quick game ("quickgame").
 */
public class GameConfig {
    /**
     * "quickgame" or "weixinminigame"; it picks the object custom scripts reach (qg or wx).
     */
    public String gameType;
    private String orientation;
    private boolean showStatusBar;
    /**
     * Null unless the JSON has networkTimeout.request; setNetworkTimeout can replace it later.
     */
    private NetworkTimeout networkTimeout;
    private final List<SubPackage> subPackages = new ArrayList<>();
    private String[] es6ModuleDirs;
    private String workersConfig;
    private final List<String> plugins = new ArrayList<>();

    /**
     * Reads the configuration fields from its JSON: "deviceOrientation" (or "orientation"),
     * "showStatusBar", "networkTimeout.request", "subpackages" (or "subPackages"), "es6ModuleDirs",
     * "workers" and the names of "plugins".
     */
    public static GameConfig fromJson(JSONObject json, String gameType) {
        GameConfig config = new GameConfig();
        config.gameType = gameType;
        // deviceOrientation wins over orientation. For example, {"orientation":"landscape"} yields
        // "landscape", and a JSON with neither key yields "portrait".
        config.orientation = json.optString("deviceOrientation", json.optString("orientation", "portrait"));
        config.showStatusBar = json.optBoolean("showStatusBar", false);
        JSONObject timeout = json.optJSONObject("networkTimeout");
        // Only a present "request" key creates the object, so an absent key means no timeout
        // rather than 0; a non-numeric value reads as 0 through optLong.
        if (timeout != null && timeout.has("request")) {
            config.networkTimeout = new NetworkTimeout();
            config.networkTimeout.request = timeout.optLong("request");
        }
        // The lower-case "subpackages" key is tried first; "subPackages" is read only when that
        // key is missing or is not an array.
        JSONArray subs = json.optJSONArray("subpackages");
        if (subs == null) {
            subs = json.optJSONArray("subPackages");
        }
        if (subs != null) {
            for (int i = 0; i < subs.length(); i++) {
                JSONObject sub = subs.optJSONObject(i);
                // Items that are not objects are skipped, and a missing name or root becomes ""
                // through optString.
                if (sub != null) {
                    config.subPackages.add(new SubPackage(sub.optString("name"), sub.optString("root")));
                }
            }
        }
        JSONArray dirs = json.optJSONArray("es6ModuleDirs");
        if (dirs != null) {
            // The array stays null when the key is absent; non-string items become their string
            // form, so [1] gives "1".
            config.es6ModuleDirs = new String[dirs.length()];
            for (int i = 0; i < dirs.length(); i++) {
                config.es6ModuleDirs[i] = dirs.optString(i);
            }
        }
        Object workers = json.opt("workers");
        // The workers value is kept as raw text whatever its type: an object stays as JSON text,
        // and a string stays without quotes.
        config.workersConfig = workers == null ? null : workers.toString();
        JSONObject pluginMap = json.optJSONObject("plugins");
        if (pluginMap != null) {
            // Only the plugin names (the keys) are kept and their settings are dropped; the order
            // follows the key iteration of JSONObject.
            for (Iterator<String> names = pluginMap.keys(); names.hasNext(); ) {
                config.plugins.add(names.next());
            }
        }
        return config;
    }

    public String getOrientation() {
        return orientation;
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public NetworkTimeout getNetworkTimeout() {
        return networkTimeout;
    }

    public void setNetworkTimeout(NetworkTimeout networkTimeout) {
        this.networkTimeout = networkTimeout;
    }

    public List<SubPackage> getSubPackages() {
        // Returns the live list, so changes a caller makes alter this configuration.
        return subPackages;
    }

    public String[] getEs6ModuleDirs() {
        return es6ModuleDirs;
    }

    public String getWorkersConfig() {
        return workersConfig;
    }

    public List<String> getPlugins() {
        return plugins;
    }

    public static class NetworkTimeout {
        /**
         * Request timeout in milliseconds.
         */
        public long request;
    }

    /**
     * One subpackage entry, with the name and root as written in the configuration, or "" where
     * they are absent.
     */
    public static class SubPackage {
        public String name;
        public String root;

        public SubPackage(String name, String root) {
            this.name = name;
            this.root = root;
        }
    }
}
