package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the game-info server and the package CDN (a game's server, not rebuilt): answers querySingle and
 * queryBatch from the games the run registers, and serves their packages (.rpk, a zip of the game's folder).
 */
public final class GameInfoRoutes {
    private static GameInfoRoutes current;

    private final StandInServer server;
    private final Map<String, JSONObject> manifests = new ConcurrentHashMap<>();
    private final Map<String, String> states = new ConcurrentHashMap<>();
    private final Map<String, String> gameIds = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> parts = new ConcurrentHashMap<>();
    private final Map<String, String> engineTypes = new ConcurrentHashMap<>();

    private GameInfoRoutes(StandInServer server) {
        this.server = server;
        server.route("/api/quickgame/querySingle", this::querySingle);
        server.route("/api/quickgame/queryBatch", this::queryBatch);
    }

    /** The game-info routes of the current stand-in server. */
    public static synchronized GameInfoRoutes get() {
        StandInServer server = StandInServer.get();
        if (current == null || current.server != server) {
            current = new GameInfoRoutes(server);
        }
        return current;
    }

    /** Registers every game folder (one holding a manifest.json) of a folder of game packages. */
    public void addAll(File folder) throws IOException {
        File[] games = folder.listFiles(file -> new File(file, "manifest.json").isFile());
        if (games != null) {
            for (File game : games) {
                add(game);
            }
        }
    }

    /** Registers the game of this folder: its package is built from the folder's files and served. Returns its package name. */
    public String add(File gameDir) throws IOException {
        JSONObject manifest;
        try {
            manifest = new JSONObject(new String(Files.readAllBytes(new File(gameDir, "manifest.json").toPath()),
                    StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad manifest.json in " + gameDir, e);
        }
        String pkg = manifest.optString("package");
        File rpk = new File(server.root(), "games/" + pkg + "-" + manifest.optInt("versionCode") + ".rpk");
        rpk.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(rpk))) {
            pack(zip, gameDir, "");
        }
        JSONArray subpackages = manifest.optJSONArray("subpackages");
        if (subpackages != null) {
            parts.put(pkg, split(gameDir, pkg + "-" + manifest.optInt("versionCode"), subpackages));
        }
        manifests.put(pkg, manifest);
        states.put(pkg, "OK");
        // The server's id of the game: given in the order the games were registered.
        gameIds.putIfAbsent(pkg, String.valueOf(1000 + gameIds.size() + 1));
        return pkg;
    }

    /** Where one part of a split game is served ("base" or a sub-package's name). */
    public File packageFile(String pkg, String part) {
        JSONObject manifest = manifests.get(pkg);
        return manifest == null ? null
                : new File(server.root(), "games/" + pkg + "-" + manifest.optInt("versionCode") + "-" + part + ".rpk");
    }

    /**
     * A game whose manifest lists sub-packages ({"name", "root"}) is also served split: "base" holds the files
     * outside the sub-packages' roots, each sub-package the files under its root (relative to it).
     */
    private JSONArray split(File gameDir, String name, JSONArray subpackages) throws IOException {
        try {
            JSONArray infos = new JSONArray();
            java.util.List<String> roots = new java.util.ArrayList<>();
            for (int i = 0; i < subpackages.length(); i++) {
                JSONObject sub = subpackages.getJSONObject(i);
                String root = sub.optString("root");
                roots.add(root);
                infos.put(part(name, sub.optString("name"), root, new File(gameDir, root), path -> true));
            }
            infos.put(part(name, "base", "", gameDir, path -> roots.stream().noneMatch(path::startsWith)));
            return infos;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject part(String name, String part, String root, File dir, java.util.function.Predicate<String> keep)
            throws IOException, JSONException {
        File rpk = new File(server.root(), "games/" + name + "-" + part + ".rpk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(rpk))) {
            pack(zip, dir, "", keep);
        }
        String md5;
        try {
            md5 = String.format("%032x", new java.math.BigInteger(1,
                    java.security.MessageDigest.getInstance("MD5").digest(Files.readAllBytes(rpk.toPath()))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        return new JSONObject().put("name", part).put("root", root).put("src", server.url("/files/games/" + rpk.getName()))
                .put("md5", md5).put("size", rpk.length());
    }

    /** The name of a registered game (null for a package nobody registered). */
    public String name(String pkg) {
        JSONObject manifest = pkg == null ? null : manifests.get(pkg);
        return manifest == null ? null : manifest.optString("name", pkg);
    }

    /** The state the server gives for a registered game (OK, OFFLINE, NO_ANY_PACKAGE, ...). */
    public void setState(String pkg, String state) {
        states.put(pkg, state);
    }

    /** The engine the server's game config names for a registered game ("cocos", "unity", ...). */
    public void setEngineType(String pkg, String engineType) {
        engineTypes.put(pkg, engineType);
    }

    /** Where the registered game's package is served. */
    public File packageFile(String pkg) {
        JSONObject manifest = manifests.get(pkg);
        return manifest == null ? null
                : new File(server.root(), "games/" + pkg + "-" + manifest.optInt("versionCode") + ".rpk");
    }

    /** The answer of querySingle: the meta info of the game named by package_name. */
    public StandInServer.Reply querySingle(StandInServer.Call call) {
        return StandInServer.Reply.json(ok(meta(call.param("package_name"))));
    }

    private StandInServer.Reply queryBatch(StandInServer.Call call) throws IOException {
        try {
            JSONArray asked = new JSONArray(new String(java.util.Base64.getDecoder().decode(call.param("batch_package_info")),
                    StandardCharsets.UTF_8));
            JSONArray list = new JSONArray();
            for (int i = 0; i < asked.length(); i++) {
                String pkg = asked.getJSONObject(i).optString("packageName");
                if (manifests.containsKey(pkg)) {
                    list.put(meta(pkg));
                }
            }
            return StandInServer.Reply.json(ok(new JSONObject().put("appInfoList", list)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The meta info of a game as querySingle gives it; a package nobody registered has no package at all. */
    private JSONObject meta(String pkg) {
        try {
            JSONObject manifest = pkg == null ? null : manifests.get(pkg);
            if (manifest == null) {
                return new JSONObject().put("state", "NO_ANY_PACKAGE");
            }
            File rpk = packageFile(pkg);
            JSONObject appInfo = new JSONObject()
                    .put("packageName", pkg)
                    .put("appName", manifest.optString("name", pkg))
                    .put("appVersionCode", manifest.optInt("versionCode"))
                    .put("appVersionName", manifest.optString("versionName"))
                    .put("gameId", gameIds.get(pkg))
                    .put("downloadUrl", server.url("/files/games/" + rpk.getName()))
                    .put("size", rpk.length())
                    .putOpt("srpkInfos", parts.get(pkg));
            JSONObject setting = new JSONObject().put("packageName", pkg).put("lastModifyTime", rpk.lastModified());
            if (engineTypes.containsKey(pkg)) {
                setting.put("setting", new JSONObject().put("gameConfig",
                        new JSONObject().put("engineType", engineTypes.get(pkg))));
            }
            return new JSONObject()
                    .put("appInfo", appInfo)
                    .put("state", states.get(pkg))
                    .put("manifestInfo", manifest)
                    .put("setting", setting);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(JSONObject data) {
        try {
            return new JSONObject().put("code", 200).put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pack(ZipOutputStream zip, File dir, String prefix) throws IOException {
        pack(zip, dir, prefix, path -> true);
    }

    /** Packs the files whose path (relative to the packed folder) passes keep. */
    private static void pack(ZipOutputStream zip, File dir, String prefix, java.util.function.Predicate<String> keep)
            throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                pack(zip, file, prefix + file.getName() + "/", keep);
            } else if (keep.test(prefix + file.getName())) {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }
}
