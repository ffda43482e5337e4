/*
 * Builds a JSON object of the game's manifest fields, platform version, screen size and debug
 * flag. It then wraps the object as a var statement the engine can run before the game script.
 * buildEnvironmentScript takes the debug flag as given. buildInitScript derives the flag from the
 * debug config and adds that config under debugConfig.
 */
package com.xiaomi.minigame.gamebridgelib.manager;

import android.content.Context;

import com.xiaomi.minigame.gamebaselib.GameBasicAttributeManager;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.GameScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The script that tells a game's script where it runs before the game starts: it defines the
 * global GameEnvironment {packageName, name, versionName, versionCode, apiVersion, orientation,
 * platformVersion, screenWidth, screenHeight, pixelRatio, debug, and debugConfig for the Cocos and
 * Unity engines}.
 */
public class GameEnvironment {

    /**
     * Same environment as the init script but without debugConfig.
     */
    public static String buildEnvironmentScript(Context context, ManifestAppInfo appInfo, boolean debug) {
        return toScript(buildEnvironment(context, appInfo, debug));
    }

    public static String buildInitScript(Context context, ManifestAppInfo appInfo, JSONObject debugConfig) {
        // debug is true only for a non-null, non-empty config; null or {} gives false.
        JSONObject environment = buildEnvironment(context, appInfo, debugConfig != null && debugConfig.length() > 0);
        try {
            // The init script always carries debugConfig, {} when none was given.
            environment.put("debugConfig", debugConfig == null ? new JSONObject() : debugConfig);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers need not handle it.
            throw new IllegalStateException(e);
        }
        return toScript(environment);
    }

    private static JSONObject buildEnvironment(Context context, ManifestAppInfo appInfo, boolean debug) {
        JSONObject environment = new JSONObject();
        try {
            // Without a manifest the six app fields are left out rather than set to null; without
            // a context the three screen fields are left out.
            if (appInfo != null) {
                environment.put("packageName", appInfo.getPackageName());
                environment.put("name", appInfo.getName());
                environment.put("versionName", appInfo.getVersionName());
                environment.put("versionCode", appInfo.getVersionCode());
                environment.put("apiVersion", appInfo.getApiVersion());
                environment.put("orientation", appInfo.getOriginalOrientation());
            }
            // platformVersion and debug are written in every case.
            environment.put("platformVersion", GameBasicAttributeManager.getInstance().platformVersion);
            if (context != null) {
                environment.put("screenWidth", GameScreenUtils.getGameScreenWidth(context));
                environment.put("screenHeight", GameScreenUtils.getGameScreenHeight(context));
                environment.put("pixelRatio", (double) GameScreenUtils.getDisplayDensity(context));
            }
            environment.put("debug", debug);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return environment;
    }

    private static String toScript(JSONObject environment) {
        // JSONObject's text is a valid script literal, e.g. var GameEnvironment = {"debug":false};
        return "var GameEnvironment = " + environment + ";";
    }
}
