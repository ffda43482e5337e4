/*
 * Builds personal-center API URLs and queues each call as a RequestTask on the IO executor. That
 * task calls back into buildCommonParams for shared account and version parameters, and into
 * handleResponse to parse the reply into the ApiResponse type held by the TypeToken. Results and
 * errors reach the OnRequestCallback through tasks posted to the UI executor. Local failures use
 * codes 3000 to 3003, and server failures pass the server's own code through. postGameIds is the
 * one POST call; the others send GET with an empty map.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.common.base.api.ApiResponse;
import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;
import com.xiaomi.minigame.gameplatformlib.marketing.ErrorCallbackTask;
import com.xiaomi.minigame.gameplatformlib.marketing.SuccessCallbackTask;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.MainPageModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.OrderPageModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.RealNameModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.RecentGamePageModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PersonalCenterReqManager {

  private static final String TAG = "PersonalCenterReqManager";

  /**
   * When devAppId is non-null it is appended as "?devAppId=<value>". When it is null the map is
   * still non-empty, so the URL ends in a bare "?".
   */
  public static void requestMainPage(String packageName, Long devAppId,
      OnRequestCallback onRequestCallback) {
    String url = GameApiConstants.MAIN_PAGE_URL;
    Map<String, Object> params = new HashMap<>();
    params.put("devAppId", devAppId);
    if (!params.isEmpty()) {
      StringBuilder builder = new StringBuilder(url);
      builder.append("?");
      for (Map.Entry<String, Object> entry : params.entrySet()) {
        if (entry.getValue() != null) {
          builder.append(entry.getKey());
          builder.append("=");
          builder.append(entry.getValue().toString());
          // only the first non-null parameter is appended
          break;
        }
      }
      url = builder.toString();
    }
    // The anonymous TypeToken subclass keeps the generic type ApiResponse<MainPageModel> at
    // runtime, so Gson can build the nested data model.
    executeRequest(new TypeToken<ApiResponse<MainPageModel>>() {
    }, onRequestCallback, packageName, url, Collections.emptyMap(), true);
  }

  public static void requestRecentGames(int pageIndex, OnRequestCallback onRequestCallback,
      String packageName) {
    String url = GameApiConstants.RECENT_GAMES_URL;
    // The page size is fixed at 20. Map.of gives no iteration order, so the order of the query
    // parameters in the URL can vary.
    Map<String, String> query = Map.of("page", String.valueOf(pageIndex), "pageSize",
        String.valueOf(20));
    Uri.Builder builder = Uri.parse(url).buildUpon();
    // appendQueryParameter percent-encodes each key and value before they are joined into the URL.
    query.forEach(builder::appendQueryParameter);
    url = builder.build().toString();
    executeRequest(new TypeToken<ApiResponse<RecentGamePageModel>>() {
    }, onRequestCallback, packageName, url, Collections.emptyMap(), true);
  }

  public static void requestRealNameInfo(OnRequestCallback onRequestCallback) {
    String url = GameApiConstants.REAL_NAME_URL;
    // An empty package name is passed because this request is not tied to a game.
    executeRequest(new TypeToken<ApiResponse<RealNameModel>>() {
    }, onRequestCallback, "", url, Collections.emptyMap(), true);
  }

  public static void requestOrderPage(String packageName, String cursor,
      OnRequestCallback onRequestCallback) {
    String url = GameApiConstants.ORDER_PAGE_URL;
    // Map.of rejects null values, so a null cursor throws NullPointerException here, before
    // anything is queued and without any callback.
    Map<String, String> query = Map.of("cursor", cursor, "pageSize", String.valueOf(15));
    Uri.Builder builder = Uri.parse(url).buildUpon();
    query.forEach(builder::appendQueryParameter);
    url = builder.build().toString();
    executeRequest(new TypeToken<ApiResponse<OrderPageModel>>() {
    }, onRequestCallback, packageName, url, Collections.emptyMap(), true);
  }

  /**
   * 上报游戏id列表.
   */
  public static void postGameIds(String packageName, List gameIds,
      OnRequestCallback onRequestCallback) {
    String url = GameApiConstants.REPORT_GAME_IDS_URL;
    // Double-brace initialization makes an anonymous HashMap subclass. Wrapping the list in a
    // JSONArray makes it serialize as a JSON array in the body.
    Map<String, Object> gameParams = new HashMap<>() {{
      put("gameIds", new JSONArray(gameIds));
    }};
    // Passing false selects the POST path in RequestTask, which turns gameParams into the JSON
    // body.
    executeRequest(new TypeToken<ApiResponse<Void>>() {
    }, onRequestCallback, packageName, url, gameParams, false);
  }

  /**
   * Only logs and queues the work. The network call runs on the IO executor, and the callback
   * fires later on the UI executor.
   */
  public static void executeRequest(TypeToken responseType, OnRequestCallback callback,
      String packageName, String url, Map params, boolean isGetMethod) {
    if (DebugUtils.isDebug()) {
      LogUtils.d(TAG, "current req url = " + url);
    }
    Executors.io().execute(
        new RequestTask(responseType, callback, packageName, url, params, isGetMethod));
  }

  /**
   * Called by RequestTask for every request, so the token reflects the cached user at send time.
   * "mock" is added only in staging, fuid and token only for a valid user, and the service version
   * name on every call.
   */
  public static HashMap buildCommonParams() {
    UserInfo userInfo = GameAccountManager.INSTANCE.getCachedUserInfo();
    HashMap params = new HashMap<>();
    if (DebugUtils.isStaging()) {
      params.put("mock", "1");
    }
    if (userInfo != null && userInfo.valid()) {
      params.put("fuid", userInfo.getUserId());
      params.put("token", userInfo.getToken());
    }
    String serviceVersion = AppUtils.getVersionName(
        GameResourceManager.getInstance().getContext(),
        "com.xiaomi.gamecenter.sdk.service"
    );
    params.put("gameServiceVersionName", serviceVersion);
    return params;
  }

  public static void handleResponse(String resp, TypeToken responseType,
      OnRequestCallback callback) {
    // A null or empty body is reported as 3003 without attempting a parse.
    if (TextUtils.isEmpty(resp)) {
      notifyError(3003, callback, "Empty response");
      return;
    }
    try {
      // Malformed JSON throws inside this try and is reported as 3000 with the exception message.
      ApiResponse result = (ApiResponse) GsonUtils.fromJson(resp, responseType.getType());
      if (result == null) {
        notifyError(3001, callback,
            "Invalid response format");
        return;
      }
      if (result.isSuccess()) {
        // On success the parsed data is handed to the callback on the UI executor.
        Executors.ui().execute(new SuccessCallbackTask(callback, result.getData(), 1));
        return;
      }
      // For a server-side failure, the server's code and message are forwarded unchanged.
      notifyError(result.getCode(), callback, result.getMsg());
    } catch (Exception e) {
      LogUtils.e(TAG, "handleResponse error, resp = " + resp, e);
      notifyError(3000, callback, e.getMessage());
    }
  }

  /**
   * Every error path goes through here, so error callbacks always run on the UI executor.
   */
  public static void notifyError(int code, OnRequestCallback callback, String message) {
    Executors.ui().execute(new ErrorCallbackTask(callback, code, message, 1));
  }

}
