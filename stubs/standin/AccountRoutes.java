package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;

/**
 * Stand-in for the platform's account servers (user info, anti-addiction, real-name and play reports; not
 * rebuilt): answers at the endpoints the caller names from what the run gives it: the signed-in user, the
 * anti-addiction verdict and the real-name id. Play reports are answered as received (StandInServer.calls()).
 */
public final class AccountRoutes {
    private interface Answer {
        JSONObject get() throws JSONException;
    }

    private volatile JSONObject user;
    private volatile boolean userPrivate;
    private volatile JSONObject verdict;
    private volatile String realNameId;

    /**
     * Serves the account endpoints at these addresses: user info, underage play time, real-name status, and the
     * start-game, online-game and heartbeat reports.
     */
    public AccountRoutes(String userInfoUrl, String underageUrl, String realNameUrl, String startGameUrl,
                         String onlineGameUrl, String heartbeatUrl) {
        StandInServer server = StandInServer.get();
        server.route(path(userInfoUrl), call -> {
            String token = call.param("serviceToken");
            JSONObject signedIn = user;
            if (signedIn == null || token == null || token.isEmpty()) {
                return reply(() -> new JSONObject().put("code", 401));
            }
            return ok(() -> new JSONObject().put("isBin", userPrivate).put("userInfo", signedIn));
        });
        server.route(path(underageUrl), call -> {
            JSONObject answer = verdict;
            return answer == null ? StandInServer.Reply.status(404)
                    : reply(() -> new JSONObject(answer.toString()).put("code", 200).put("data", new JSONObject()));
        });
        server.route(path(realNameUrl), call -> {
            String id = realNameId;
            return ok(() -> id == null ? new JSONObject() : new JSONObject().put("pi", id));
        });
        server.route(path(startGameUrl), call -> ok(JSONObject::new));
        server.route(path(onlineGameUrl), call -> ok(JSONObject::new));
        server.route(path(heartbeatUrl), call -> reply(() -> new JSONObject().put("code", 0)
                .put("serverTimeStamp", System.currentTimeMillis())));
    }

    /** The user the account server knows for a signed-in token (uuid, nickname, headImgUrl, sex); private or not. */
    public AccountRoutes user(String uuid, String nickname, int sex, boolean isPrivate) throws JSONException {
        user = new JSONObject().put("uuid", uuid).put("nickname", nickname)
                .put("headImgUrl", StandInServer.get().url("/files/avatars/" + uuid + ".png")).put("sex", sex);
        userPrivate = isPrivate;
        return this;
    }

    /** The anti-addiction verdict on the player: verified by real name or not, and allowed to play now or not. */
    public AccountRoutes verdict(boolean realName, boolean playable) throws JSONException {
        verdict = new JSONObject().put("isRealName", realName).put("playable", playable);
        return this;
    }

    /** The player's real-name id ("pi") the real-name service answers. */
    public AccountRoutes realNameId(String id) {
        realNameId = id;
        return this;
    }

    /** The path of an endpoint address. */
    public static String path(String url) {
        return URI.create(url).getPath();
    }

    private static StandInServer.Reply ok(Answer data) throws IOException {
        return reply(() -> new JSONObject().put("code", 200).put("data", data.get()));
    }

    private static StandInServer.Reply reply(Answer answer) throws IOException {
        try {
            return StandInServer.Reply.json(answer.get());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
