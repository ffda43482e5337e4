/*
 * Runs on a worker thread. It sends a GET with the list type, the source and, when a user is
 * logged in, their id and token, then parses the reply as a list of GameInfo. Whatever happens, it
 * posts the callback together with the list to the UI executor, with null in place of the list
 * after any failure.
 */
package com.xiaomi.minigame.gameplatformlib.moregame.net;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.common.base.api.ApiResponse;
import com.xiaomi.minigame.gameplatformlib.moregame.bean.GameInfo;

import androidx.constraintlayout.motion.widget.DispatchRunnable;

import java.util.HashMap;
import java.util.List;

/**
 * Loads one list of the "more games" sheet (type 1 recent, 0 recommended) off the UI thread and
 * hands it to the callback on the UI thread (null when it failed).
 */
public final class MoreGameRequestTask implements Runnable {
    private static final String TAG = "MoreGameRequestTask";
    public final String source;
    public final MoreGameApi.Callback callback;
    public final int type;

    public MoreGameRequestTask(String source, MoreGameApi.Callback callback, int type) {
        this.source = source;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public final void run() {
        // Stays null on every failure path, so the callback learns of errors through a null list.
        List<GameInfo> games = null;
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(type));
            // A missing source is sent as an empty string rather than left out.
            params.put("source", source == null ? "" : source);
            UserInfo userInfo = GameAccountManager.getCurrentUserInfo();
            // Without a logged-in user, the request goes out without fuid and token.
            if (userInfo != null) {
                params.put("fuid", userInfo.getUserId());
                params.put("token", userInfo.getToken());
            }
            String resp = NetworkUtils.doGet(MoreGameApi.API_URL, params);
            // The anonymous TypeToken subclass keeps the generic type List<GameInfo> for parsing.
            ApiResponse<List<GameInfo>> response = GsonUtils.fromJson(resp,
                    new TypeToken<ApiResponse<List<GameInfo>>>() {
                    }.getType());
            if (response != null && response.isSuccess()) {
                games = response.getData();
            } else {
                Log.w(TAG, "request type " + type + " failed: " + response);
            }
        } catch (Exception e) {
            Log.e(TAG, "request type " + type + " error", e);
        }
        // This line is outside the try, so the callback is posted even after an exception.
        Executors.ui().execute(new DispatchRunnable(callback, games));
    }
}
