package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game API's app-store lookups (a server, not rebuilt): the details of a game's full (APK)
 * version that the install guide shows (/api/game/info?packageName=) and the app-store deep link of an app
 * (/api/game/deeplink?id=&detailStyle=), both answered from what the run puts here, as {code, data}.
 */
public final class AppStoreRoutes {
    private static AppStoreRoutes current;

    private final StandInServer server;
    /** The full versions' details (packageName, gameName, shortDesc, versionName, apkSize, tag, screenShot, ...). */
    public final Map<String, JSONObject> apps = new ConcurrentHashMap<>();
    /** The store's deep link of each app id. */
    public final Map<String, String> deepLinks = new ConcurrentHashMap<>();

    private AppStoreRoutes(StandInServer server) {
        this.server = server;
        server.route("/api/game/info", call -> reply(apps.get(call.param("packageName"))));
        server.route("/api/game/deeplink", call -> reply(deepLinks.get(call.param("id"))));
    }

    /** The app-store routes of the current stand-in server. */
    public static synchronized AppStoreRoutes get() {
        StandInServer server = StandInServer.get();
        if (current == null || current.server != server) {
            current = new AppStoreRoutes(server);
        }
        return current;
    }

    /** {code: 200, data} for what the store knows, {code: 404} for what it does not. */
    private static StandInServer.Reply reply(Object data) {
        try {
            return StandInServer.Reply.json(data == null ? new JSONObject().put("code", 404)
                    : new JSONObject().put("code", 200).put("data", data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
