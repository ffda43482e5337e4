/*
 * Fetches game meta info from the quick-game server and caches the raw JSON per package in the
 * app-meta database table. getAppMeteInfo serves a cached entry while it is unexpired and parses;
 * otherwise it calls requestAppMeteInfo, which queries one package and writes the result back
 * through cacheAppMeteInfo. syncInstalledAppMeteInfos builds one request entry per installed game
 * and sends them all in a single batch POST via requestBatchAppInfos, which caches each parsed
 * entry. A lock-guarded flag keeps two syncs from overlapping, and the DAO is created lazily once
 * and shared by the static methods.
 */
package com.xiaomi.minigame.gamedownloadlib.netmodel;

import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.activity.StringJoins;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.GameBasicAttributeManager;
import com.xiaomi.minigame.gamebaselib.NetConstants;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.BatchAppInfosRequestParam;
import com.xiaomi.minigame.gamedownloadlib.dao.AppMeteTableDao;
import com.xiaomi.minigame.gamedownloadlib.database.DownloadInstallDatabase;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.table.AppMeteTable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取并缓存游戏信息
 */
public class DownloadModel extends ViewModel {
    public static final String querySingleUrl = NetConstants.BASE_URL + "/api/quickgame/querySingle";

    public static final String queryBatchUrl = StringJoins.j(NetConstants.BASE_URL, "/api/quickgame/queryBatch");

    /**
     * Guards the check-and-set of syncRunning so only one caller at a time can claim the sync;
     * volatile alone would let two callers both read false and both start.
     */
    public static final Object lock = new Object();
    public static volatile boolean syncRunning = false;

    /**
     * Filled lazily by getAppMeteTableDao; volatile so the double-checked read sees a fully
     * published reference.
     */
    public static volatile AppMeteTableDao appMeteTableDao;

    /**
     * Failures come back as error responses rather than exceptions: the server's own code and
     * message, -1000 when data is JSON null, is not an object, or does not parse into an
     * AppMeteInfo with app info, and -999 for any thrown exception. The tryout flag is sent only
     * when it is non-null.
     */
    public static NetResponse requestAppMeteInfo(String packageName, boolean saveCache, Boolean isTryoutGame) {
        HttpUrl.Builder url = HttpUrl.parse(DownloadModel.querySingleUrl).newBuilder()
                .addQueryParameter("package_name", packageName)
                .addQueryParameter("platform_version", String.valueOf(GameBasicAttributeManager.getInstance().platformVersion))
                .addQueryParameter("result_protocol", String.valueOf(0));
        if (isTryoutGame != null) {
            url.addQueryParameter("is_tryout_game", String.valueOf(isTryoutGame));
        }

        Request request = new Request.Builder().url(url.build()).build();

        TypeToken<NetResponse<JsonElement>> typeToken = new TypeToken<NetResponse<JsonElement>>() {
        };
        try {
            NetResponse<JsonElement> resultResponse = NetworkUtils.executeRequest(request, typeToken, false);

            if (resultResponse.isSuccess()) {
                if (resultResponse.getData().isJsonNull()) {
                    return NetResponse.createError(-1000, "data is null");
                }
                if (!resultResponse.getData().isJsonObject()) {
                    return NetResponse.createError(-1000, "data is error");
                }
                // The Gson tree is reserialized and reparsed as an org.json object so it can go to
                // parseAppMeteInfo and be stored through toString().
                JSONObject singleAppInfo = new JSONObject(resultResponse.getData().getAsJsonObject().toString());
                AppMeteInfo appMeteInfo = AppMeteInfo.parseAppMeteInfo(singleAppInfo);
                if (appMeteInfo == null || appMeteInfo.getAppInfo() == null) {
                    return NetResponse.createError(-1000, "AppMeteInfo解析异常");
                }

                // Cached under the requested name and, if the response names a different non-empty
                // package, under that name too; asking for "a" and getting back package "b" writes
                // rows for both "a" and "b" with the same JSON.
                if (saveCache) {
                    cacheAppMeteInfo(packageName, singleAppInfo.toString());
                    String appPkg = appMeteInfo.getAppInfo().getPackageName();
                    if (!TextUtils.isEmpty(appPkg) && !TextUtils.equals(appPkg, packageName)) {
                        cacheAppMeteInfo(appPkg, singleAppInfo.toString());
                    }
                }


                return NetResponse.createSuccess(appMeteInfo);
            } else {
                return NetResponse.createError(resultResponse.getCode(), resultResponse.getMsg());
            }

        } catch (Exception e) {
            return NetResponse.createError(-999,
                    "网络请求异常: " + e.getMessage());
        }

    }

    /**
     * Fetches the game's meta info from the server, without caching it, and posts the response
     * (never null) to liveData. Blocks the calling thread for the request.
     */
    public void loadGameInfo(MutableLiveData<NetResponse<AppMeteInfo>> liveData, String packageName) {
        // isTryoutGame is a non-null false here, so is_tryout_game=false is always sent.
        liveData.postValue(requestAppMeteInfo(packageName, false, false));
    }

    /**
     * Double-checked locking: the outer null check keeps later calls lock-free, and the inner
     * check stops two first callers from each fetching the DAO.
     */
    public static AppMeteTableDao getAppMeteTableDao() {
        if (appMeteTableDao == null) {
            synchronized (DownloadModel.class) {
                if (appMeteTableDao == null) {
                    appMeteTableDao = DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication())
                            .getAppMeteTableDao();
                }
            }
        }
        return appMeteTableDao;
    }

    public static void cacheAppMeteInfo(String packageName, String data) {
        // Expiry is stored as an absolute time despite the field name: 3,600,000 ms × 72 =
        // 259,200,000 ms, so a row written at time t expires at t + 259,200,000.
        long appMeteInfoCacheDuration = 60 * 60 * 1000L * 72; // 3天
        long currentTime = System.currentTimeMillis();
        long cacheExpiredDuration = currentTime + appMeteInfoCacheDuration;
        AppMeteTable gameMeteTable = new AppMeteTable(packageName, data, currentTime,
                cacheExpiredDuration);
        getAppMeteTableDao().insertAndUpdate(gameMeteTable);
    }


    /**
     * With refresh false, a cached row is used only if it exists, the current time is strictly
     * before its stored expiry, and its JSON parses into an AppMeteInfo with app info. Any miss,
     * expiry or bad row falls through to a network request that caches the new result. With
     * refresh true the cache is skipped entirely.
     */
    public static NetResponse getAppMeteInfo(String packageName, boolean refresh, Boolean isTryoutGame) {

        if (!refresh) {
            AppMeteTable gameMeteTable = getAppMeteTableDao().queryByPackageName(
                    packageName);
            if (gameMeteTable != null) {
                if (System.currentTimeMillis() < gameMeteTable.cacheExpiredDuration) {
                    AppMeteInfo appMeteInfo = AppMeteInfo.parseAppMeteInfo(gameMeteTable.appMeteData);
                    if (appMeteInfo != null && appMeteInfo.getAppInfo() != null) {
                        return NetResponse.createSuccess(appMeteInfo);
                    }
                }
            }
        }
        return requestAppMeteInfo(packageName, true, isTryoutGame);
    }


    public static void syncInstalledAppMeteInfos() {
        // Claims the sync under the lock; a caller that finds a sync already running logs and
        // returns without waiting.
        synchronized (lock) {
            if (syncRunning) {
                LogUtils.d("DownloadModel", "syncUpdateInstalledAppMeteInfos 上一个任务未执行完成，本次轮询任务不执行");
                return;
            }
            syncRunning = true;
        }

        List<AppMeteInfo> appMeteInfos = GameDownloadInstallManager.getInstance().getInstalledGameList();
        // Every exit after the claim resets syncRunning under the lock; without the reset, each
        // later sync would be skipped.
        if (appMeteInfos == null || appMeteInfos.isEmpty()) {
            synchronized (lock) {
                syncRunning = false;
            }
            return;
        }

        List<BatchAppInfosRequestParam> requestParams = new ArrayList<>();
        for (AppMeteInfo appMeteInfo : appMeteInfos) {
            if (appMeteInfo == null || appMeteInfo.getAppInfo() == null) {
                continue;
            }
            String packageName = appMeteInfo.getAppInfo().getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            int versionCode = appMeteInfo.getAppInfo().getAppVersionCode();
            // Last-modify time is -1 when the game has no setting; entries with null app info or
            // an empty package name are skipped above.
            long appApkLastModifyTime =
                    appMeteInfo.getSetting() == null ? -1 : appMeteInfo.getSetting().getLastModifyTime();
            requestParams.add(new BatchAppInfosRequestParam(packageName, versionCode, appApkLastModifyTime));
        }
        if (requestParams.isEmpty()) {
            synchronized (lock) {
                syncRunning = false;
            }
            return;
        }
        // The batch response is not inspected here; its effect is the per-package caching done
        // inside requestBatchAppInfos.
        requestBatchAppInfos(requestParams);

        synchronized (lock) {
            syncRunning = false;
        }
    }

    /**
     * Errors follow requestAppMeteInfo: -994 for an empty list, -1000 for null or non-object data,
     * -999 for exceptions, and the server's code and message otherwise. On success it returns the
     * list of parsed AppMeteInfo objects.
     */
    private static NetResponse requestBatchAppInfos(List<BatchAppInfosRequestParam> requestParams) {
        if (requestParams.isEmpty()) {
            return NetResponse.createError(-994,
                    "requestParams is null or empty");
        }

        try {

            JSONArray array = new JSONArray();
            for (BatchAppInfosRequestParam info : requestParams) {
                array.put(info.toJSONObject());
            }
            // The request list is sent as JSON text, Base64-encoded without line breaks, in the
            // batch_package_info form field; getBytes() uses the platform default charset.
            String batchPackageInfo = Base64.encodeToString(array.toString().getBytes(), Base64.NO_WRAP);

            FormBody.Builder formBuilder = new FormBody.Builder();
            // Screen density and size fields are added only when the application is available; the
            // batch field is sent either way.
            if (ApplicationGame.getInstance().getApplication() != null) {
                DisplayMetrics displayMetrics =
                        ApplicationGame.getInstance().getApplication().getResources().getDisplayMetrics();
                formBuilder.add("screen_density", String.valueOf(displayMetrics.density));
                formBuilder.add("screen_width", String.valueOf(displayMetrics.widthPixels));
                formBuilder.add("screen_height", String.valueOf(displayMetrics.heightPixels));
            }
            formBuilder.add("batch_package_info", batchPackageInfo);
            Request request = new Request.Builder().url(queryBatchUrl).post(formBuilder.build()).build();

            TypeToken<NetResponse<JsonElement>> typeToken = new TypeToken<NetResponse<JsonElement>>() {
            };
            NetResponse<JsonElement> resultResponse = NetworkUtils.executeRequest(request, typeToken, false);

            if (resultResponse.isSuccess()) {
                if (resultResponse.getData().isJsonNull()) {
                    return NetResponse.createError(-1000, "data is null");
                }
                if (!resultResponse.getData().isJsonObject()) {
                    return NetResponse.createError(-1000, "data is error");
                }
                JSONObject batchAppInfo = new JSONObject(resultResponse.getData().getAsJsonObject().toString());

                // getJSONArray throws when appInfoList is absent, and the catch below turns that
                // into a -999 error.
                JSONArray appInfoList = batchAppInfo.getJSONArray("appInfoList");
                List<AppMeteInfo> appMeteInfos = new ArrayList<>();
                if (appInfoList != null) {
                    for (int i = 0; i < appInfoList.length(); i++) {
                        JSONObject appMeteInfoJson = appInfoList.getJSONObject(i);
                        AppMeteInfo appMeteInfo = AppMeteInfo.parseAppMeteInfo(appMeteInfoJson);
                        // Entries that fail to parse are skipped. Each kept entry is cached under
                        // the package name inside it, not under a requested name, and only when
                        // that name is non-empty.
                        if (appMeteInfo == null || appMeteInfo.getAppInfo() == null) {
                            continue;
                        }
                        appMeteInfos.add(appMeteInfo);

                        String packageName = appMeteInfo.getAppInfo().getPackageName();
                        if (!TextUtils.isEmpty(packageName)) {
                            cacheAppMeteInfo(packageName, appMeteInfoJson.toString());
                        }
                    }
                }

                return NetResponse.createSuccess(appMeteInfos);
            } else {
                return NetResponse.createError(resultResponse.getCode(), resultResponse.getMsg());
            }

        } catch (Exception e) {
            return NetResponse.createError(-999,
                    "网络请求异常: " + e.getMessage());
        }
    }

}
