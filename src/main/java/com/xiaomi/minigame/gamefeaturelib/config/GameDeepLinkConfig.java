/*
 * Fetches deep links from the deep-link service and keeps the answers in a short-lived in-memory
 * cache. queryDeepLink first checks links under the key id_detailStyle. On a miss it builds a
 * request URL and, when there is a valid signed-in user, adds that user's token and id as headers.
 * It then calls NetworkUtils.request and reads the link from the response's data field. A
 * non-empty answer is stored with its fetch time, while any failure yields null and leaves the
 * cache as it was. The call blocks on the network, so DeepLinkQueryTask runs it on the I/O
 * executor.
 */
package com.xiaomi.minigame.gamefeaturelib.config;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDeepLinkConfig {

    public static final GameDeepLinkConfig getInstance() {
        return Holder.instance;
    }

    /**
     * Shared by every thread that queries. Two threads that miss the same key at once both fetch,
     * and the later put replaces the earlier entry.
     */
    public final ConcurrentHashMap<String,DeepLink> links = new ConcurrentHashMap<>();

    private GameDeepLinkConfig() {
    }

    public static class DeepLink{

        public String url;

        public long timestamp;

    }

    public final String queryDeepLink(final String id, final int detailStyle, final HashMap<String, String> params) {
        // For example, id "pkg" with style 3 uses the key "pkg_3". The extra params take no part
        // in the key, so calls that differ only in params share one entry.
        final String key = id + "_" + detailStyle;
        // A hit needs a non-empty url, a non-zero time and an age of at most 30000 ms. An entry
        // fetched at 1,000,000 ms is served up to 1,030,000 and refetched from 1,030,001.
        DeepLink exitDeepLink = links.get(key);
        // cached deep links stay valid for 30 seconds
        if(exitDeepLink != null && !TextUtils.isEmpty(exitDeepLink.url) && exitDeepLink.timestamp != 0 && System.currentTimeMillis() - exitDeepLink.timestamp <= 30000L){
            return exitDeepLink.url;
        }

        String result = null;
        String url = "";
        try {
            final String senderPackageName = ApplicationGame.getInstance().getApplication()
                    .getBaseContext().getPackageName();
            HttpUrl httpUrl = HttpUrl.parse(GameApiConstants.DEEPLINK_BASE_URL);
            if (httpUrl == null) {
                LogUtils.e(TAG, "Invalid base url: " + GameApiConstants.DEEPLINK_BASE_URL);
            } else {
                // The fixed parameters come first and the entries from params are appended after
                // them. A key that repeats one of the fixed ones adds a second value rather than
                // replacing it.
                HttpUrl.Builder builder = httpUrl.newBuilder()
                        .addQueryParameter("id", id)
                        .addQueryParameter("senderPackageName", senderPackageName)
                        .addQueryParameter("detailStyle", String.valueOf(detailStyle))
                        .addQueryParameter("isBack", "true")
                        ;

                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        builder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                url = builder.build().toString();

                UserInfo userInfo = GameAccountManager.INSTANCE.getCurrentUserInfo();

                HashMap<String, String> headers = null;
                // Only a valid user's token and id are sent; otherwise the request goes out with
                // headers left null.
                if (userInfo != null && userInfo.valid()) {
                    headers = new HashMap<>();
                    headers.put("token", userInfo.getToken());
                    headers.put("fuid", userInfo.getUserId());
                }

                String response = NetworkUtils.request(url, headers);

                if (DebugUtils.isDebug()) {
                    LogUtils.i(TAG, "queryDeepLink: url= " + url + ","
                            + "response=" + response);
                }

                if (response == null) {
                    LogUtils.w(TAG, "queryDeepLink: url= " + url + ","
                            + "response=" + null);
                } else {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code");
                    // Both 0 and 200 count as success. optInt reads a missing code as 0, so a body
                    // with no code field is accepted too. A missing data field gives an empty
                    // string, which is returned but not cached.
                    if (code == 0 || code == 200) {
                        result = json.optString("data");
                    } else {
                        LogUtils.w(TAG, "queryDeepLink: url= " + url + ","
                                + "response=" + response);
                    }
                }
            }
        } catch (IOException | JSONException e) {
            LogUtils.e(TAG, "queryDeepLink: url= " + url , e);
        }

        // Only non-empty answers are cached. A failed fetch keeps any old entry, and the age check
        // refuses that entry on the next call.
        if(!TextUtils.isEmpty(result)){
            DeepLink deepLink = new DeepLink();
            // The reader refuses a zero time. The entry becomes visible to other threads only at
            // put, after its real time is set.
            deepLink.timestamp = 0;
            deepLink.url = result;
            deepLink.timestamp = System.currentTimeMillis();
            links.put(key, deepLink);
        }
        return result;
    }

    private static final String TAG = "GameDeepLinkConfig";

    public static class Holder {
        /**
         * The JVM creates this once, without a race, when Holder is first touched by getInstance.
         */
        public static final GameDeepLinkConfig instance = new GameDeepLinkConfig();

        private Holder() {
        }
    }
}
