package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Stand-in for the platform's account servers (user info, anti-addiction, real-name and play reports; not
 * rebuilt): answers at the endpoints the caller names from what the run gives it: the signed-in user, the
 * anti-addiction verdict and the real-name id. Play reports are answered as received (the start-game report of a
 * signed-in player puts the game first in the platform's recent games); calls(url) lists what each endpoint received.
 */
public final class AccountRoutes {
    private interface Answer {
        JSONObject get() throws JSONException;
    }

    private volatile JSONObject user;
    private volatile boolean userPrivate;
    private volatile JSONObject verdict;
    private volatile String realNameId;
    private final List<StandInServer.Call> calls = new CopyOnWriteArrayList<>();

    /**
     * Serves the account endpoints at these addresses: user info, underage play time, real-name status, and the
     * start-game, online-game and heartbeat reports.
     */
    public AccountRoutes(String userInfoUrl, String underageUrl, String realNameUrl, String startGameUrl,
                         String onlineGameUrl, String heartbeatUrl) {
        serve(userInfoUrl, call -> {
            String token = call.param("serviceToken");
            JSONObject signedIn = user;
            if (signedIn == null || token == null || token.isEmpty()) {
                return reply(() -> new JSONObject().put("code", 401));
            }
            return ok(() -> new JSONObject().put("isBin", userPrivate).put("userInfo", signedIn));
        });
        serve(underageUrl, call -> {
            JSONObject answer = verdict;
            return answer == null ? StandInServer.Reply.status(404)
                    : reply(() -> new JSONObject(answer.toString()).put("code", 200).put("data", new JSONObject()));
        });
        serve(realNameUrl, call -> {
            String id = realNameId;
            return ok(() -> id == null ? new JSONObject() : new JSONObject().put("pi", id));
        });
        serve(startGameUrl, call -> {
            if (call.header("fuid") != null && call.header("token") != null) {
                try {
                    PlatformRoutes.played(call.param("gameId"), call.param("packageName"));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
            return ok(JSONObject::new);
        });
        serve(onlineGameUrl, call -> ok(JSONObject::new));
        serve(heartbeatUrl, call -> reply(() -> new JSONObject().put("code", 0)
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

    /** The requests this endpoint received, oldest first. */
    public List<StandInServer.Call> calls(String url) {
        String path = path(url);
        return calls.stream().filter(call -> call.path.equals(path)).collect(Collectors.toList());
    }

    /** The path of an endpoint address. */
    public static String path(String url) {
        return URI.create(url).getPath();
    }

    private void serve(String url, StandInServer.Route route) {
        StandInServer.get().route(path(url), call -> {
            calls.add(call);
            return route.handle(call);
        });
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
