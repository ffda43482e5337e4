package com.xiaomi.minigame.gamedebuggerlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.DeveloperSettingsUtils;
import com.xiaomi.minigame.gamedebuggerlib.constants.EngineType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Launches of a game from a developer's debugger. The debugger launches a game with a deep link
 * carrying launchFromDebug=true and its debug config as query parameters (engineType, useDebugger,
 * waitingDebugger, useVConsole, useAnalyzer, websocketUrl...). The launch link is kept per device
 * (saveDebugUrl in the launching process, applyDebugData in the game's), so every process of the
 * launch sees the same debug mode and config; a launch without the flag ends debug mode.
 */
public class GameDebuggerUtils {
    public static final String PARAM_LAUNCH_FROM_DEBUG = "launchFromDebug";
    private static final String PREFERENCES = "game_debugger";
    private static final String KEY_DEBUG_URL = "debug_url";

    private static SharedPreferences preferences(Context context) {
        Context appContext = context != null ? context.getApplicationContext()
                : ApplicationGame.getInstance().getApplication();
        return appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isDebugLaunch(Uri uri) {
        return uri != null && uri.isHierarchical() && "true".equals(uri.getQueryParameter(PARAM_LAUNCH_FROM_DEBUG));
    }

    /**
     * Keeps uri as the current launch when it is a debug launch, else ends debug mode.
     */
    public static void saveDebugUrl(Uri uri) {
        SharedPreferences.Editor editor = preferences(null).edit();
        if (isDebugLaunch(uri)) {
            editor.putString(KEY_DEBUG_URL, uri.toString());
        } else {
            editor.remove(KEY_DEBUG_URL);
        }
        editor.commit();
    }

    public static void applyDebugData(Uri uri) {
        saveDebugUrl(uri);
    }

    private static Uri getDebugUri(Context context) {
        String url = preferences(context).getString(KEY_DEBUG_URL, null);
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /**
     * The activity's launch link when it is a debug launch, else null.
     */
    public static Uri getLaunchUri(Activity activity) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        return isDebugLaunch(uri) ? uri : null;
    }

    public static boolean isDebugMode(Context context) {
        return getDebugUri(context) != null;
    }

    /**
     * In debug mode the game's package comes from the debugger.
     */
    public static boolean isRpkDebugMode(Context context) {
        return isDebugMode(context);
    }

    /**
     * Whether the debug launch carries its own config (then it wins over the developer settings).
     */
    public static boolean isDebugConfigEnabled(Context context) {
        return isDebugMode(context);
    }

    /**
     * The value of key in the debug config, or defaultValue.
     */
    public static String getConfig(Context context, String key, String defaultValue) {
        Uri uri = getDebugUri(context);
        String value = uri == null ? null : uri.getQueryParameter(key);
        return value == null ? defaultValue : value;
    }

    /**
     * The debug config as JSON; empty outside debug mode.
     */
    public static JSONObject getDebugConfig(Context context) {
        JSONObject config = new JSONObject();
        Uri uri = getDebugUri(context);
        if (uri != null) {
            try {
                for (String name : uri.getQueryParameterNames()) {
                    if (!PARAM_LAUNCH_FROM_DEBUG.equals(name)) {
                        config.put(name, uri.getQueryParameter(name));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return config;
    }

    /**
     * Whether the engine's script debugger is on: from the debug config, else the developer
     * settings.
     */
    public static boolean isDebuggerEnabled(Context context) {
        if (isDebugConfigEnabled(context)) {
            return Boolean.parseBoolean(getConfig(context, "useDebugger", "false"));
        }
        return DeveloperSettingsUtils.getBool(DeveloperSettingsUtils.Key.DEBUG_ENABLE);
    }

    /**
     * The engine the debug launch asks for; UNSPECIFIED when it names none.
     */
    public static EngineType getEngineType(Context context) {
        return EngineType.convert(getConfig(context, "engineType", null));
    }

    /**
     * Parameters every report of a debug launch carries; none outside debug mode.
     */
    public static Map<String, String> getDebugExtraParams(Context context) {
        Map<String, String> params = new HashMap<>();
        if (isDebugMode(context)) {
            params.put("debug_mode", "true");
        }
        return params;
    }
}
