package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform's servers (personal center, message center, feedback, more games, ad-free card, a game's
 * revisit plan and recommendations, the revoke of the user's privacy consent): the routes of StandInServer that
 * answer the platform screens' requests from the data the run puts here.
 * Replies have the servers' shape {code, msg, data}; code 200 is success.
 */
public final class PlatformRoutes {
    /** The user's personal-center page (statistic, vipInfo, expireTips); none: the server fails. */
    public volatile JSONObject mainPage;
    /** The user's recently played games (gameId, gamePackage, gameName, ...), newest first; a started game joins them. */
    public final List<JSONObject> recentGames = new CopyOnWriteArrayList<>();
    /** The user's purchases (orderId, gameName, consumptionTime, totalFee, miCoin, miCoinCoupons, coupons, orderStatus), newest first. */
    public final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    /** The user's real-name state (isRealName 1 or 0, landUrl: the verification page); none: the server fails. */
    public volatile JSONObject realName;
    /** The notice a game shows the user (activityId, marketingType, routeType, displayContent, ...); none: no notice. */
    public volatile JSONObject marketing;

    /** The signed-in user's messages (seq, title, msgType, msgTemplateID, packageName, acceptType, msgTs, ...). */
    public final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    /** The highest message sequence the user has read. */
    public volatile long maxReadSeq;
    /** Each game's message settings (subscribeMsg, disableSubscribePopup, msgTypeSettings), by package. */
    public final Map<String, JSONObject> messageSettings = new ConcurrentHashMap<>();

    /** The feedback service's categories (groupName, feedbackTarget, feedbackCategory: [{categoryID, ...}]). */
    public volatile JSONArray feedbackGroups = new JSONArray();
    /** The feedback the user sent, as the service keeps it (feedbackID, feedbackDesc, feedbackImage, ..., replyInfo once answered). */
    public final List<JSONObject> feedback = new CopyOnWriteArrayList<>();

    /** The games the platform recommends to the user (gamePackage, gameName, gameIcon, gameLink). */
    public final List<JSONObject> recommendedGames = new CopyOnWriteArrayList<>();
    /** The ad-free cards the users are entitled to, by user (cardId, cardType, cardName, days). */
    public final Map<String, JSONObject> adFreeCards = new ConcurrentHashMap<>();
    /**
     * The revisit plan the platform gives when the player leaves a game that another app sent them to (canShow,
     * title, description, positiveText, negativeText, deepLink, imageUrl); none: the server has no plan.
     */
    public volatile JSONObject revisitPlan;
    /** The signed-in user's recommendation of each game (evaluated, evaluation, recommendNum, recommendUnit, displayCount), by package. */
    public final Map<String, JSONObject> recommendations = new ConcurrentHashMap<>();
    /** When each user's card was activated. */
    private final Map<String, Long> activatedAt = new ConcurrentHashMap<>();
    /** The users (fuid) who revoked their consent to the privacy policy, oldest first. */
    public final List<String> consentRevoked = new CopyOnWriteArrayList<>();

    private static final int MESSAGE_PAGE = 10;
    /** The routes the server answers with now (the start-game report of AccountRoutes adds to their recent games). */
    private static volatile PlatformRoutes current;

    private PlatformRoutes() {
    }

    /** Routes the platform's requests on the stand-in server to a new, empty set of data. */
    public static PlatformRoutes install() {
        PlatformRoutes routes = new PlatformRoutes();
        StandInServer server = StandInServer.get();
        server.route("/api/user/mainPage", json(call -> routes.mainPage == null ? StandInServer.Reply.status(500)
                : ok(routes.mainPage)));
        server.route("/api/user/recentGames", json(call -> routes.recentGamePage(
                Integer.parseInt(call.param("page")), Integer.parseInt(call.param("pageSize")))));
        server.route("/api/user/reportGameIds", json(call -> routes.deleteRecentGames(call.param("gameIds"))));
        server.route("/api/user/orders", json(call -> routes.signedIn(call)
                ? routes.orderPage(call.param("cursor"), Integer.parseInt(call.param("pageSize"))) : notSignedIn()));
        server.route("/api/user/realName", json(call -> !routes.signedIn(call) ? notSignedIn()
                : routes.realName == null ? StandInServer.Reply.status(500) : ok(routes.realName)));
        server.route("/api/msg/list", json(call -> routes.signedIn(call) ? routes.messagePage(Long.parseLong(call.param("seq")))
                : notSignedIn()));
        server.route("/api/msg/read", json(call -> {
            if (!routes.signedIn(call)) {
                return notSignedIn();
            }
            routes.maxReadSeq = Math.max(routes.maxReadSeq, Long.parseLong(call.param("latestSeq")));
            return ok(new JSONObject());
        }));
        server.route("/api/msg/status", json(call -> routes.signedIn(call) ? routes.messageStatus(null) : notSignedIn()));
        server.route("/api/msg/gameLatest", json(call -> routes.signedIn(call)
                ? routes.messageStatus(call.param("packageName")) : notSignedIn()));
        server.route("/api/msg/settings", json(call -> routes.signedIn(call)
                ? routes.settingsOf(call.param("packageName")) : notSignedIn()));
        server.route("/api/msg/updateSettings", json(call -> routes.signedIn(call)
                ? routes.updateSettings(new JSONObject(call.text())) : notSignedIn()));
        server.route("/feedback/config", json(call -> ok(new JSONObject().put("feedbackGroup", routes.feedbackGroups))));
        server.route("/feedback/upload/preSign", json(call -> {
            String name = UUID.randomUUID() + "-" + call.param("fileName");
            return ok(new JSONObject().put("uploadURL", server.url("/upload/" + name))
                    .put("downloadURL", server.url("/files/feedback/" + name)));
        }));
        server.route("/upload/", call -> routes.store(server, call));
        server.route("/feedback/create", json(call -> routes.signedIn(call)
                ? routes.createFeedback(new JSONObject(call.text())) : notSignedIn()));
        server.route("/feedback/list", json(call -> routes.signedIn(call) ? routes.feedbackPage(
                Integer.parseInt(call.param("page")), Integer.parseInt(call.param("pageSize"))) : notSignedIn()));
        server.route("/feedback/detail", json(call -> routes.signedIn(call)
                ? routes.feedbackDetail(Integer.parseInt(call.param("feedbackID"))) : notSignedIn()));
        server.route("/api/minigame/marketing", json(call -> routes.signedIn(call)
                ? ok(routes.marketing == null ? JSONObject.NULL : routes.marketing) : notSignedIn()));
        server.route("/api/minigame/moreGames", json(call -> routes.moreGames(Integer.parseInt(call.param("type")))));
        server.route("/quickgame/runtime/framework/activateAdvertisementCard", json(call ->
                routes.adFreeCard(call.param("fuid"), true)));
        server.route("/quickgame/runtime/framework/getAdvertisementCard", json(call ->
                routes.adFreeCard(call.header("fuid"), false)));
        server.route("/api/game/revisitConfig", json(call -> routes.revisitPlan == null
                ? StandInServer.Reply.json(new JSONObject().put("code", 404).put("msg", "no plan")) : ok(routes.revisitPlan)));
        server.route("/api/game/recommend", json(call -> !routes.signedIn(call) ? notSignedIn()
                : routes.recommend(call.param("packageName"), "POST".equals(call.method) ? call.param("evaluation") : null)));
        server.route("/api/privacy/revoke", json(call -> {
            if (!routes.signedIn(call)) {
                return notSignedIn();
            }
            routes.consentRevoked.add(call.header("fuid"));
            return ok(JSONObject.NULL);
        }));
        current = routes;
        return routes;
    }

    /** A route whose JSON work may fail: a request it cannot read is answered 400. */
    interface JsonRoute {
        StandInServer.Reply handle(StandInServer.Call call) throws JSONException, IOException;
    }

    static StandInServer.Route json(JsonRoute route) {
        return call -> {
            try {
                return route.handle(call);
            } catch (JSONException | RuntimeException e) {
                return StandInServer.Reply.status(400);
            }
        };
    }

    /** The platform's requests carry the signed-in user as the fuid and token headers. */
    private boolean signedIn(StandInServer.Call call) {
        return call.header("fuid") != null && call.header("token") != null
                || call.query.get("fuid") != null && call.query.get("token") != null;
    }

    private static StandInServer.Reply notSignedIn() throws JSONException {
        return StandInServer.Reply.json(new JSONObject().put("code", 401).put("message", "not signed in"));
    }

    private List<JSONObject> messagesBySeq() {
        List<JSONObject> sorted = new ArrayList<>(messages);
        sorted.sort((a, b) -> Long.compare(a.optLong("seq"), b.optLong("seq")));
        return sorted;
    }

    /** The newest page of messages below seq (0: the newest page), oldest first. */
    private StandInServer.Reply messagePage(long seq) throws JSONException {
        List<JSONObject> older = new ArrayList<>();
        for (JSONObject message : messagesBySeq()) {
            if (seq <= 0 || message.optLong("seq") < seq) {
                older.add(message);
            }
        }
        List<JSONObject> page = older.subList(Math.max(0, older.size() - MESSAGE_PAGE), older.size());
        return ok(new JSONObject().put("msgList", new JSONArray(page)));
    }

    /** The read state and the newest message, of one game or of all. */
    private StandInServer.Reply messageStatus(String packageName) throws JSONException {
        JSONObject latest = null;
        for (JSONObject message : messagesBySeq()) {
            if (packageName == null || packageName.equals(message.optString("packageName"))) {
                latest = message;
            }
        }
        JSONObject status = new JSONObject().put("maxReadSeq", maxReadSeq);
        if (latest != null) {
            status.put("latestMsg", latest).put("hasUnread", latest.optLong("seq") > maxReadSeq);
        }
        return ok(status);
    }

    private StandInServer.Reply settingsOf(String packageName) throws JSONException {
        JSONObject settings = messageSettings.get(packageName);
        return settings == null ? StandInServer.Reply.json(new JSONObject().put("code", 404).put("message", "no game"))
                : ok(settings);
    }

    /** Applies the changed switches; a template switched off stops its messages reaching the user (acceptType 2). */
    private synchronized StandInServer.Reply updateSettings(JSONObject change) throws JSONException {
        String packageName = change.optString("packageName");
        JSONObject settings = messageSettings.get(packageName);
        if (settings == null) {
            return settingsOf(packageName);
        }
        for (String key : new String[]{"subscribeMsg", "disableSubscribePopup"}) {
            if (change.has(key)) {
                settings.put(key, change.getInt(key));
            }
        }
        JSONArray batch = change.optJSONArray("msgTypeBatchSetting");
        JSONArray types = settings.optJSONArray("msgTypeSettings");
        for (int i = 0; batch != null && types != null && i < batch.length(); i++) {
            JSONObject switched = batch.getJSONObject(i);
            for (int j = 0; j < types.length(); j++) {
                JSONObject type = types.getJSONObject(j);
                if (type.optString("msgTemplateID").equals(switched.optString("msgTemplateID"))) {
                    type.put("value", switched.getInt("value"));
                }
            }
            for (JSONObject message : messages) {
                if (packageName.equals(message.optString("packageName"))
                        && message.optString("msgTemplateID").equals(switched.optString("msgTemplateID"))) {
                    message.put("acceptType", switched.getInt("value") == 1 ? "1" : "2");
                }
            }
        }
        return ok(settings);
    }

    static StandInServer.Reply ok(Object data) throws JSONException {
        return StandInServer.Reply.json(new JSONObject().put("code", 200).put("msg", "ok").put("data", data));
    }

    /** A game's recommendation by the user; an evaluation sent (1 recommend, 2 not) is kept as the user's. */
    private StandInServer.Reply recommend(String packageName, String evaluation) throws JSONException {
        JSONObject info = recommendations.get(packageName);
        if (info == null) {
            return StandInServer.Reply.json(new JSONObject().put("code", 404).put("msg", "no game"));
        }
        if (evaluation != null) {
            info.put("evaluated", true).put("evaluation", Integer.parseInt(evaluation));
        }
        return ok(info);
    }

    private StandInServer.Reply recentGamePage(int page, int pageSize) throws JSONException {
        List<JSONObject> games = new ArrayList<>(recentGames);
        int from = Math.min((page - 1) * pageSize, games.size());
        int to = Math.min(from + pageSize, games.size());
        return ok(new JSONObject().put("total", games.size())
                .put("totalPage", (games.size() + pageSize - 1) / pageSize)
                .put("recentGames", new JSONArray(games.subList(from, to))));
    }

    /** A game the signed-in user started: first in the recent games of the routes at hand (once). */
    static void played(String gameId, String packageName) throws JSONException {
        PlatformRoutes routes = current;
        if (routes == null || packageName == null) {
            return;
        }
        routes.recentGames.removeIf(game -> packageName.equals(game.optString("gamePackage")));
        routes.recentGames.add(0, new JSONObject().put("gameId", gameId).put("gamePackage", packageName)
                .putOpt("gameName", GameInfoRoutes.get().name(packageName)));
    }

    /** The page of purchases from the cursor (a position; empty: the first), with the cursor of the next ("" after the last). */
    private StandInServer.Reply orderPage(String cursor, int pageSize) throws JSONException {
        List<JSONObject> all = new ArrayList<>(orders);
        int from = cursor == null || cursor.isEmpty() ? 0 : Math.min(Integer.parseInt(cursor), all.size());
        int to = Math.min(from + pageSize, all.size());
        return ok(new JSONObject().put("currSize", to - from).put("cursor", to < all.size() ? String.valueOf(to) : "")
                .put("orderList", new JSONArray(all.subList(from, to))));
    }

    private StandInServer.Reply deleteRecentGames(String gameIds) throws JSONException {
        JSONArray ids = new JSONArray(gameIds);
        List<String> deleted = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            deleted.add(ids.getString(i));
        }
        recentGames.removeIf(game -> deleted.contains(game.optString("gameId")));
        return ok(JSONObject.NULL);
    }

    /** A PUT to a pre-signed address: the bytes are kept (served under /files/feedback/) when their MD5 matches. */
    private StandInServer.Reply store(StandInServer server, StandInServer.Call call) throws IOException {
        if (!"PUT".equals(call.method)) {
            return StandInServer.Reply.status(405);
        }
        String md5;
        try {
            md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(call.body));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (!md5.equals(call.header("Content-MD5"))) {
            return StandInServer.Reply.status(400);
        }
        File file = new File(server.root(), "feedback/" + call.path.substring("/upload/".length()));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), call.body);
        return StandInServer.Reply.status(200);
    }

    /** Keeps a feedback under the next id, with the name of its type from the categories. */
    private synchronized StandInServer.Reply createFeedback(JSONObject request) throws JSONException {
        int typeId = request.optInt("feedbackTypeID");
        String typeName = "";
        for (int g = 0; g < feedbackGroups.length(); g++) {
            JSONArray categories = feedbackGroups.getJSONObject(g).optJSONArray("feedbackCategory");
            for (int c = 0; categories != null && c < categories.length(); c++) {
                JSONArray types = categories.getJSONObject(c).optJSONArray("feedbackType");
                for (int t = 0; types != null && t < types.length(); t++) {
                    if (types.getJSONObject(t).optInt("feedbackTypeID") == typeId) {
                        typeName = types.getJSONObject(t).optString("feedbackTypeName");
                    }
                }
            }
        }
        feedback.add(0, new JSONObject(request.toString()).put("feedbackID", feedback.size() + 1)
                .put("feedbackTypeName", typeName).put("feedbackCreateTime", System.currentTimeMillis())
                .put("feedbackStatus", 0));
        return ok(JSONObject.NULL);
    }

    /** One feedback: what the user sent, its game and the reply, if any. */
    private StandInServer.Reply feedbackDetail(int feedbackId) throws JSONException {
        for (JSONObject sent : feedback) {
            if (sent.optInt("feedbackID") == feedbackId) {
                String pkg = sent.optString("gamePackage");
                return ok(new JSONObject().put("feedbackInfo", sent).putOpt("replyInfo", sent.optJSONObject("replyInfo"))
                        .put("feedbackGame", new JSONObject().put("gamePackage", pkg)
                                .put("gameVersion", sent.optString("gameVersion")).putOpt("gameName", GameInfoRoutes.get().name(pkg))));
            }
        }
        return StandInServer.Reply.json(new JSONObject().put("code", 404).put("message", "no feedback " + feedbackId));
    }

    private StandInServer.Reply feedbackPage(int page, int pageSize) throws JSONException {
        List<JSONObject> all = new ArrayList<>(feedback);
        int from = Math.min((page - 1) * pageSize, all.size());
        return ok(new JSONObject().put("feedbackList", new JSONArray(all.subList(from, Math.min(from + pageSize, all.size())))));
    }

    /**
     * The user's ad-free card: activated on the first activation request (isFirstActivated 1 then), active (status 1)
     * until its days have passed; a user without one gets status 0.
     */
    private StandInServer.Reply adFreeCard(String fuid, boolean activate) throws JSONException {
        long now = System.currentTimeMillis();
        JSONObject card = fuid == null ? null : adFreeCards.get(fuid);
        JSONObject state = new JSONObject().put("fuid", fuid).put("systemTime", now).put("status", 0);
        if (card == null) {
            return ok(state);
        }
        boolean first = activate && activatedAt.putIfAbsent(fuid, now) == null;
        Long since = activatedAt.get(fuid);
        long end = since == null ? 0 : since + card.getLong("days") * 86_400_000L;
        if (end > now) {
            state.put("status", 1).put("isFirstActivated", first ? 1 : 0).put("freeAdvEndTime", end)
                    .put("cardId", card.optLong("cardId")).put("cardType", card.optInt("cardType"))
                    .put("cardName", card.optString("cardName"));
        }
        return ok(state);
    }

    /** The more-games sheet's lists: type 1 the user's recent games, 0 the recommended ones. */
    private StandInServer.Reply moreGames(int type) throws JSONException {
        JSONArray games = new JSONArray();
        for (JSONObject game : type == 1 ? recentGames : recommendedGames) {
            games.put(new JSONObject().put("gamePackage", game.optString("gamePackage"))
                    .put("gameName", game.optString("gameName")).put("gameIcon", game.optString("gameIcon"))
                    .put("gameLink", game.optString("gameLink")));
        }
        return ok(games);
    }
}
