package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ad-config service (a server, not rebuilt): answers GET /api/quickgame/adConfig?package_name=P
 * with the ad units the run gave that game ({adConfigs: [{upId, packageName, style, subStyle}]}); a game nobody
 * gave units to has none.
 */
public final class AdConfigRoutes {
    private static AdConfigRoutes current;

    private final StandInServer server;
    private final Map<String, JSONArray> configs = new ConcurrentHashMap<>();

    private AdConfigRoutes(StandInServer server) {
        this.server = server;
        server.route("/api/quickgame/adConfig", call -> StandInServer.Reply.json(answer(call.param("package_name"))));
    }

    /** The ad-config route of the current stand-in server. */
    public static synchronized AdConfigRoutes get() {
        StandInServer server = StandInServer.get();
        if (current == null || current.server != server) {
            current = new AdConfigRoutes(server);
        }
        return current;
    }

    /** Gives the game one more ad unit of this style (41 the system splash ad, 42 the ad SDK's). */
    public AdConfigRoutes add(String pkg, String upId, int style) {
        try {
            configs.computeIfAbsent(pkg, key -> new JSONArray())
                    .put(new JSONObject().put("upId", upId).put("packageName", pkg).put("style", style).put("subStyle", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    private JSONObject answer(String pkg) {
        try {
            JSONArray units = pkg == null ? null : configs.get(pkg);
            return new JSONObject().put("code", 200).put("data",
                    new JSONObject().put("adConfigs", units == null ? new JSONArray() : units));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
