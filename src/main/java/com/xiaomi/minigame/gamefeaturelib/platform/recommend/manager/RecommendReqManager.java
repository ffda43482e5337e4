/*
 * Singleton that keeps the last recommend info read or sent, paired with the package it belongs
 * to. requestRecommendInfo fetches the info with a GET, and submitRecommend posts a choice; both
 * send the headers from getRequestHeaders, and each overwrites the pair when its reply succeeds.
 * getRecommendInfo hands the stored info out only for the same package, so an earlier game's data
 * is not returned for another. notifyError is the only member that moves work to the main thread.
 * Both fields are written separately, so a reader in between can see the new package with the old
 * info.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapLoginResponse;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.model.RecommendBaseModel;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.model.RecommendInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's recommendation of the running game on the recommend API: reads it (kept as
 * recommendInfo) and sends a new one. Requests run on the caller's thread (not the main one).
 */
public class RecommendReqManager {
    private static final String TAG = "RecommendReqManager";

    /**
     * Volatile because it is written on request threads and read on others; stays null before any
     * success and may be null after one, when the reply had no data.
     */
    public volatile RecommendInfoModel recommendInfo;
    /**
     * The package recommendInfo belongs to; null until a request succeeds.
     */
    private volatile String recommendPackage;

    public static RecommendReqManager getInstance() {
        return Holder.instance;
    }

    private RecommendReqManager() {
    }

    /**
     * The info last read for the package, or null.
     */
    public RecommendInfoModel getRecommendInfo(String packageName) {
        // TextUtils.equals tolerates null on either side; before any success the result is null
        // whatever package is asked.
        return TextUtils.equals(packageName, recommendPackage) ? recommendInfo : null;
    }

    /**
     * Reads the info from the server; null when the request fails.
     */
    public RecommendInfoModel requestRecommendInfo(String packageName) {
        try {
            String url = Uri.parse(GameApiConstants.RECOMMEND_URL).buildUpon()
                    .appendQueryParameter("packageName", packageName).build().toString();
            // A reply that parses to no model counts as a failure, the same as a reply marked
            // unsuccessful.
            RecommendBaseModel model = GsonUtils.fromJson(NetworkUtils.get(url, getRequestHeaders()), RecommendBaseModel.class);
            if (model == null || !model.isSuccess()) {
                LogUtils.w(TAG, "requestRecommendInfo failed: " + (model == null ? "bad response" : model.getMsg()));
                return null;
            }
            // The package is written before the info, so a reader between the two writes gets the
            // previous info under the new package.
            recommendPackage = packageName;
            // A successful reply without data also returns null, which the caller cannot tell
            // apart from a failure.
            recommendInfo = model.getData();
            return recommendInfo;
        } catch (IOException e) {
            LogUtils.e(TAG, "requestRecommendInfo error", e);
            return null;
        }
    }

    /**
     * Sends the user's choice (1 recommend, 2 not recommend); the server's code, or -1 when the
     * request fails.
     */
    public int submitRecommend(String packageName, int evaluation) {
        try {
            JSONObject body = new JSONObject();
            body.put("packageName", packageName);
            body.put("evaluation", evaluation);
            RecommendBaseModel model = GsonUtils.fromJson(
                    NetworkUtils.postJson(GameApiConstants.RECOMMEND_URL, body, getRequestHeaders()), RecommendBaseModel.class);
            // An unparsable reply also gives -1, the same as a network failure.
            if (model == null) {
                return -1;
            }
            // An unsuccessful reply leaves the stored info untouched, but its code is still
            // returned.
            if (model.isSuccess()) {
                recommendPackage = packageName;
                recommendInfo = model.getData();
            }
            return model.getCode();
        } catch (IOException | JSONException e) {
            LogUtils.e(TAG, "submitRecommend error", e);
            return -1;
        }
    }

    /**
     * The account of the logged-in user, for the recommend API.
     */
    public static Map<String, String> getRequestHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // Without a valid login, only fromApp is sent, so the request carries no user.
        IapLoginResponse loginInfo = GameAccountManager.getValidLoginInfo();
        if (loginInfo != null) {
            headers.put("fuid", String.valueOf(loginInfo.getFuid()));
            headers.put("token", loginInfo.getServiceToken());
        }
        headers.put("fromApp", GameAccountManager.getFromApp());
        return headers;
    }

    /**
     * Tells the callback on the main thread that loading failed.
     */
    public static void notifyError(OnRecommendLoadCallback callback, int code, String msg) {
        LogUtils.w(TAG, "load recommend info failed: " + code + " " + msg);
        if (callback != null) {
            // The callback runs later on the main thread, with the code captured now; the warning
            // is logged even when the callback is null.
            Executors.ui().execute(() -> callback.onLoadFailed(code));
        }
    }

    public interface OnRecommendLoadCallback {
        void onLoaded(RecommendInfoModel data);

        void onLoadFailed(int errCode);

        /**
         * The default forwards to onLoaded, so an implementer needs only onLoaded; overriding
         * onSuccess skips it.
         */
        default void onSuccess(RecommendInfoModel data) {
            onLoaded(data);
        }
    }

    public static class Holder {
        /**
         * Created by the JVM once, the first time Holder is used, which makes getInstance lazy and
         * thread-safe without locking.
         */
        public static final RecommendReqManager instance = new RecommendReqManager();

        private Holder() {
        }
    }
}
