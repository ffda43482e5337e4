package com.xiaomi.minigame.gamebaselib.datareport;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands the platform's report events to the analytics SDK (OneTrack). Each event carries the common
 * params (fuid, debug extras, the launch params of the running game) under the params the caller gives.
 * Privacy consent is not checked here: callers that need it check it themselves.
 */
public class DataReportManager {
    private static final String TAG = "DataReportManager";
    private static final String ONETRACK_APP_ID = "ONETRACK_APP_ID_PLACEHOLDER";
    private static final String EVENT_LAUNCH = "launch";

    /**
     * The SDK instance the events go to.
     */
    public final OneTrack tracker;
    /**
     * While true, nothing is reported.
     */
    public volatile boolean disabled;

    private final Map<String, Object> commonParams = Collections.synchronizedMap(new HashMap<>());

    private DataReportManager() {
        Configuration configuration = new Configuration.Builder()
                .setAppId(ONETRACK_APP_ID)
                .setMode(OneTrack.Mode.APP)
                .build();
        tracker = OneTrack.createInstance(ApplicationGame.getInstance().getApplication(), configuration);
    }

    public static DataReportManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Tracks params as the event type. A non-empty pkg goes in as tenant_pkg_name; the caller's params
     * win over the common params and pkg.
     */
    public void report(String pkg, String type, Map<String, Object> params) {
        if (disabled || tracker == null) {
            return;
        }
        HashMap<String, Object> event;
        synchronized (commonParams) {
            event = new HashMap<>(commonParams);
        }
        if (!TextUtils.isEmpty(pkg)) {
            event.put("tenant_pkg_name", pkg);
        }
        if (params != null) {
            event.putAll(params);
        }
        LogUtils.d(TAG, "report " + type + ": " + event);
        tracker.track(type, event);
    }

    public void reportEvent(String pkg, String event, Map<String, Object> params) {
        report(pkg, event, params);
    }

    /**
     * Keeps the launch params of the game this process runs, so that every later report carries them.
     */
    public void reportCommonParam(String pkg, CommonParamBean commonParam, String sourceJson) {
        commonParams.putAll(commonParam.toReportParams());
        commonParams.put("launch_source", sourceJson);
    }

    /**
     * Reports the start of a game launch with its launch params.
     */
    public void reportGameLaunch(String pkg, CommonParamBean commonParam, String sourceJson) {
        HashMap<String, Object> params = commonParam.toReportParams();
        params.put("stage", "game_launch");
        params.put("launch_source", sourceJson);
        report(pkg, EVENT_LAUNCH, params);
    }

    /**
     * Params added to every later report (e.g. the debug extras of a debug launch).
     */
    public void addExtraParams(Map<String, ?> extraParams) {
        if (extraParams != null) {
            commonParams.putAll(extraParams);
        }
    }

    public void setDebugMode(boolean debugMode) {
        OneTrack.setDebugMode(debugMode);
    }

    public void setFuid(String fuid) {
        commonParams.put("fuid", fuid);
    }

    public static class SingletonHolder {
        public static final DataReportManager instance = new DataReportManager();

        private SingletonHolder() {
        }
    }
}
