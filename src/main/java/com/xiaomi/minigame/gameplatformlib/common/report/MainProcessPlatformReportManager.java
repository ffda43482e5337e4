/*
 * Builds a flat parameter map for each platform analytics event and hands it, with a package name
 * and an event name, to DataReportManager. The public report methods differ only in the event name
 * they use ("platform", "expose", "click" or "package_changed") and in how they fill the map. All
 * of them go through send, which adds the session and runtime fields from the singleton's volatile
 * fields at the moment of sending. Screens therefore set sessionId or tenantSessionId and
 * hostRuntime before reporting, and each event sent afterwards carries those values until they
 * change.
 */
package com.xiaomi.minigame.gameplatformlib.common.report;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.datareport.DataReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the platform's own screens (personal center, message center, floating icon, ad-free
 * dialogs...) from the main process. Each event carries the host page, object, stage, status and
 * content, plus the session and runtime of the game that opened the screen.
 */
public class MainProcessPlatformReportManager {
    private static final String EVENT_PLATFORM = "platform";
    private static final String EVENT_EXPOSE = "expose";
    private static final String EVENT_CLICK = "click";
    private static final String EVENT_PACKAGE_CHANGED = "package_changed";

    /**
     * The session of the game that opened the current screen. Screens set it under either name;
     * tenantSessionId wins when both are set.
     */
    public volatile String sessionId;
    public volatile String tenantSessionId;
    public volatile String hostRuntime;

    private MainProcessPlatformReportManager() {
    }

    /**
     * The instance is created when Holder is first loaded, on the first call here.
     */
    public static MainProcessPlatformReportManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final MainProcessPlatformReportManager INSTANCE = new MainProcessPlatformReportManager();

        private Holder() {
        }
    }

    /**
     * A game installed or uninstalled (uninstall true).
     */
    public static void reportPackageChanged(String pkg, boolean uninstall) {
        // Static, but still sent through the singleton, so it too gets the current session and
        // runtime; it sets no host_page or stage.
        HashMap<String, Object> params = new HashMap<>();
        params.put("object_name", "package");
        params.put("object_status", uninstall ? "uninstall" : "install");
        getInstance().send(pkg, EVENT_PACKAGE_CHANGED, params);
    }

    public void report(String pkg, String hostPage, String objectName, String stage, String objectStatus, String objectContent) {
        send(pkg, EVENT_PLATFORM, buildParams(hostPage, objectName, stage, objectStatus, objectContent));
    }

    /**
     * Copies the raw map key by key with String.valueOf, so an Integer key 3 becomes "3" and a
     * null key becomes "null"; because of the copy, the fields send adds never land in the
     * caller's map.
     */
    public void report(String pkg, HashMap map) {
        HashMap<String, Object> params = new HashMap<>();
        if (map != null) {
            for (Object entry : map.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                params.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        send(pkg, EVENT_PLATFORM, params);
    }

    public void reportEvent(String pkg, String hostPage, String objectName, String stage, String objectStatus, String objectContent) {
        report(pkg, hostPage, objectName, stage, objectStatus, objectContent);
    }

    public void reportExpose(String pkg, String hostPage, String objectName, String stage, String objectStatus, String objectContent) {
        send(pkg, EVENT_EXPOSE, buildParams(hostPage, objectName, stage, objectStatus, objectContent));
    }

    public void reportClick(String pkg, String hostPage, String objectName, String stage, String objectStatus, String objectContent) {
        send(pkg, EVENT_CLICK, buildParams(hostPage, objectName, stage, objectStatus, objectContent));
    }

    public void reportExposure(String pkg, String hostPage, String objectName) {
        reportExpose(pkg, hostPage, objectName, "game_on_background", "normal", "");
    }

    /**
     * A subscription switched from the given source; state is "subscribed" or "unsubscribed".
     */
    public void reportSubscribeAction(String pkg, String source, String state, boolean inGame) {
        // The source becomes host_page, and the stage tells whether a game is in front: inGame
        // true gives "minigame_running".
        report(pkg, source, "subscribe", inGame ? "minigame_running" : "game_on_background", state, "");
    }

    private static HashMap<String, Object> buildParams(String hostPage, String objectName, String stage,
                                                       String objectStatus, String objectContent) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("host_page", hostPage);
        params.put("object_name", objectName);
        params.put("stage", stage);
        params.put("object_status", objectStatus);
        // Only the content is turned from null into ""; any other null argument stays in the map
        // as a null value.
        params.put("object_content", objectContent == null ? "" : objectContent);
        return params;
    }

    private void send(String pkg, String event, HashMap<String, Object> params) {
        // With tenantSessionId "" and sessionId "s1", the event gets tenant_session_id "s1"; when
        // both are empty, the key is left out.
        String session = TextUtils.isEmpty(tenantSessionId) ? sessionId : tenantSessionId;
        if (!TextUtils.isEmpty(session)) {
            params.put("tenant_session_id", session);
        }
        if (!TextUtils.isEmpty(hostRuntime)) {
            params.put("host_runtime", hostRuntime);
        }
        DataReportManager.getInstance().report(pkg, event, params);
    }
}
