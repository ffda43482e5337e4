/*
 * Stores a launch's raw revisit response in a cache, keyed by host package and scene, then parses
 * it and sets or clears the plan in RevisitPlanManager. An instance holds only the application
 * context; saveConfig is static and does not use it.
 */
package com.xiaomi.minigame.gameplatformlib.revisit;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.common.base.api.ApiResponse;

/**
 * The revisit config of a launch (the host app and its scene): the server's answer is kept in
 * cache "revisit_config" and becomes the running game's plan.
 */
public class GameRevisitConfig {
    private static final String TAG = "RevisitConfig";
    private static final String CACHE_NAME = "revisit_config";
    public final Context context;

    public GameRevisitConfig() {
        context = ApplicationGame.getInstance().getApplication();
    }

    public static void saveConfig(String hostPackageName, String scene, String response) {
        // An empty response leaves both the cache and the current plan unchanged.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        // The key is the host and the scene joined by an underscore, for example "a" and "b" give
        // "a_b". The raw text is cached before parsing, so it is stored even when it cannot be
        // parsed or reports failure.
        CacheManager.getCache(CACHE_NAME).putString(hostPackageName + "_" + scene, response);
        ApiResponse<RevisitPlanModel> apiResponse = GsonUtils.fromJson(response,
                new TypeToken<ApiResponse<RevisitPlanModel>>() {
                }.getType());
        // A parse failure or an unsuccessful response clears any earlier plan, so an old plan is
        // not offered for this launch.
        if (apiResponse == null || !apiResponse.isSuccess()) {
            LogUtils.w(TAG, "no revisit plan for " + hostPackageName + ", scene " + scene);
            RevisitPlanManager.getInstance().planModel = null;
            return;
        }
        RevisitPlanManager.getInstance().planModel = apiResponse.getData();
    }
}
