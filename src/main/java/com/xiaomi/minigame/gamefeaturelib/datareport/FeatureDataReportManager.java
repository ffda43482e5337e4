package com.xiaomi.minigame.gamefeaturelib.datareport;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.datareport.DataReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the in-game platform events (menu bar, more-games dialog, shortcuts, subscriptions) of
 * the running game: each event carries the game's package and its engine type.
 */
public class FeatureDataReportManager {

    private static final String EVENT_CLICK = "click";
    private static final String EVENT_EXPOSE = "expose";
    private static final String EVENT_FEATURE = "feature_event";
    private static final String EVENT_ADD_HOME = "add_home";
    private static final String EVENT_SHORTCUT = "shortcut";

    /**
     * The engine the game runs on (webview, cocos, unity), set by the game screen.
     */
    public volatile String engineType;

    private volatile String gamePackageName;

    public static FeatureDataReportManager getInstance() {
        return Holder.instance;
    }

    private FeatureDataReportManager() {
    }

    /**
     * Starts the reports of the game that this process shows.
     */
    public void initGameReport(String packageName) {
        gamePackageName = packageName;
    }

    public void reportClick(String packageName, Map<String, ?> params) {
        report(packageName, EVENT_CLICK, params);
    }

    public void reportExpose(String packageName, Map<String, ?> params) {
        report(packageName, EVENT_EXPOSE, params);
    }

    public void reportExposure(String packageName, Map<String, ?> params) {
        report(packageName, EVENT_EXPOSE, params);
    }

    public void reportEvent(String packageName, String hostPage, String stage, String extData, boolean success) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("host_page", hostPage);
        params.put("stage", stage);
        params.put("ext_data", extData);
        params.put("success", success);
        report(packageName, EVENT_FEATURE, params);
    }

    /**
     * A shortcut of the game was added to the home screen from the given page.
     */
    public void reportAddHome(String packageName, String hostPage, boolean success) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("host_page", hostPage);
        params.put("success", success);
        report(packageName, EVENT_ADD_HOME, params);
    }

    public void reportShortcutEvent(String packageName, String hostPage, String stage, String message, boolean success) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("host_page", hostPage);
        params.put("stage", stage);
        params.put("message", message);
        params.put("success", success);
        report(packageName, EVENT_SHORTCUT, params);
    }

    /**
     * A message subscription button of the more dialog: exposed (expose true) or clicked.
     */
    public void reportSubscribe(String packageName, boolean expose, String objectName, String objectStatus,
                                String extData, String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("host_page", "menu_bar_more_dialog");
        params.put("object_name", objectName);
        params.put("stage", "minigame_running");
        params.put("object_status", objectStatus);
        params.put("ext_data", extData);
        params.put("content", content);
        report(packageName, expose ? EVENT_EXPOSE : EVENT_CLICK, params);
    }

    private void report(String packageName, String event, Map<String, ?> params) {
        HashMap<String, Object> data = new HashMap<>();
        if (params != null) {
            data.putAll(params);
        }
        if (!TextUtils.isEmpty(engineType)) {
            data.put("engine_type", engineType);
        }
        DataReportManager.getInstance().report(TextUtils.isEmpty(packageName) ? gamePackageName : packageName,
                event, data);
    }

    public static class Holder {
        public static final FeatureDataReportManager instance = new FeatureDataReportManager();

        private Holder() {
        }
    }
}
