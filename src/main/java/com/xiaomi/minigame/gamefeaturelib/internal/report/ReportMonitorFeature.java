/*
 * Handles bridge requests for the "service.internal.reportmonitor" feature. A "__onreportmonitor"
 * request registers the callback channel, and later "reportMonitor" requests check the event name
 * and report back through that channel. Because reporter lives in a field, results from
 * reportMonitor reach the game only after a registration request has arrived; before that they are
 * dropped. Every action, unknown ones included, returns Response.SUCCESS.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.report;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.ad.AdEventCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation
public class ReportMonitorFeature extends CallbackHybridFeature {

    /**
     * Set only by the "__onreportmonitor" action. A later registration replaces the earlier one,
     * so only the latest request receives results.
     */
    public AdEventCallback reporter;// 上报结果的回调

    @Override
    public final String getName() {
        return "service.internal.reportmonitor";
    }

    @Override
    public final Response handleRequest(Request request) throws JSONException {
        String action = request.action;
        switch (action) {
            case "reportMonitor":
                String gameInstanceId = GameResourceManager.getInstance().gameInstanceId;
                //##  parse params
                JSONObject data = request.getParams();
                // Missing params or a missing name both yield "". That value falls into the
                // rejected branch and is reported with code 202.
                String name = data != null ? data.optString("name", "") : "";
                Map<String, Object> result = new HashMap<>();
                // Only these four names are accepted. For example, "game_scene" sends code 0 with
                // the message "game_scenecalls success".
                if ("load_res_begin".equals(name)
                        || "load_res_complete".equals(name)
                        || "game_scene".equals(name)
                        || "begin_click_btn".equals(name)) {
                    result.put("name", name);
                    String successMsg = name + "calls success";
                    if (reporter != null) {
                        reporter.sendResult(0, name, successMsg);
                    }
                } else {
                    if (reporter != null) {
                        reporter.sendResult(202, name, name + "invalid name:");
                    }
                }
                break;
            case "__onreportmonitor":
                // Wraps this request so that later reportMonitor calls can answer through it.
                reporter = new AdEventCallback(request, 10);
                break;
            default:
                break;
        }
        return Response.SUCCESS;
    }

    public interface ReportMonitorCallback {
        void onReportComplete();
    }
}
