package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform's servers (personal center, message center, feedback, more games, ad-free card):
 * the routes of StandInServer that answer the platform screens' requests from the data the run puts here.
 * Replies have the servers' shape {code, msg, data}; code 200 is success.
 */
public final class PlatformRoutes {
    /** The user's personal-center page (statistic, vipInfo, expireTips); none: the server fails. */
    public volatile JSONObject mainPage;
    /** The user's recently played games (gameId, gamePackage, gameName, ...), newest first. */
    public final List<JSONObject> recentGames = new CopyOnWriteArrayList<>();

    private PlatformRoutes() {
    }

    /** Routes the platform's requests on the stand-in server to a new, empty set of data. */
    public static PlatformRoutes install() {
        PlatformRoutes routes = new PlatformRoutes();
        StandInServer server = StandInServer.get();
        server.route("/api/user/mainPage", call -> routes.mainPage == null ? StandInServer.Reply.status(500)
                : ok(routes.mainPage));
        server.route("/api/user/recentGames", call -> routes.recentGamePage(
                Integer.parseInt(call.param("page")), Integer.parseInt(call.param("pageSize"))));
        server.route("/api/user/reportGameIds", call -> routes.deleteRecentGames(call.param("gameIds")));
        return routes;
    }

    static StandInServer.Reply ok(Object data) {
        try {
            return StandInServer.Reply.json(new JSONObject().put("code", 200).put("msg", "ok").put("data", data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private StandInServer.Reply recentGamePage(int page, int pageSize) {
        List<JSONObject> games = new ArrayList<>(recentGames);
        int from = Math.min((page - 1) * pageSize, games.size());
        int to = Math.min(from + pageSize, games.size());
        try {
            return ok(new JSONObject().put("total", games.size())
                    .put("totalPage", (games.size() + pageSize - 1) / pageSize)
                    .put("recentGames", new JSONArray(games.subList(from, to))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private StandInServer.Reply deleteRecentGames(String gameIds) {
        try {
            JSONArray ids = new JSONArray(gameIds);
            List<String> deleted = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                deleted.add(ids.getString(i));
            }
            recentGames.removeIf(game -> deleted.contains(game.optString("gameId")));
            return ok(JSONObject.NULL);
        } catch (JSONException e) {
            return StandInServer.Reply.status(400);
        }
    }
}
