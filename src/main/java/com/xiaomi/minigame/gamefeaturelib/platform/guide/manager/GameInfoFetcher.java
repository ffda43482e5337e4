package com.xiaomi.minigame.gamefeaturelib.platform.guide.manager;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.IdentifierUtils;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.model.GameInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the details of a game's full (APK) version from the game-info API for the install guide.
 */
public final class GameInfoFetcher {
    private static final String TAG = "GameInfoFetcher";

    private GameInfoFetcher() {
    }

    /**
     * Fetches on the io executor; the callback is answered on the main thread (null on failure).
     */
    public static void fetch(String packageName, GuideInfoCallback callback) {
        Executors.io().execute(() -> {
            try {
                Uri uri = Uri.parse(GameApiConstants.GAME_INFO_URL).buildUpon()
                        .appendQueryParameter("packageName", packageName).build();
                GameInfo gameInfo = parseGameInfo(NetworkUtils.doGet(uri.toString(), buildParams()), packageName);
                Executors.ui().execute(() -> callback.onGameInfo(gameInfo));
            } catch (Exception e) {
                Log.e(TAG, "unexpected error for pkg: " + packageName + " msg: " + e);
                Executors.ui().execute(new GuideFallbackTask(callback));
            }
        });
    }

    /**
     * The common query params of the request: the platform and the device's ids.
     */
    public static Map<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("platformType", "minigame");
        params.put("platformVersionCode", String.valueOf(1314));
        params.put("oaid", IdentifierUtils.getOAID(ApplicationGame.getInstance().getApplication()));
        return params;
    }

    /**
     * The game of a reply {code:200, data:{...}}; null for another code, no data, or data of
     * another package.
     */
    public static GameInfo parseGameInfo(String response, String packageName) throws Exception {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        JSONObject json = new JSONObject(response);
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("code", -1) != 200 || data == null) {
            return null;
        }
        GameInfo gameInfo = new Gson().fromJson(data.toString(), GameInfo.class);
        if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getPackageName())
                && !gameInfo.getPackageName().equals(packageName)) {
            return null;
        }
        return gameInfo;
    }
}
