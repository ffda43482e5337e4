package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the servers the program talks to (the game-info server, the package CDN, the platform's
 * APIs), which are not rebuilt: one small HTTP server on this machine. It listens where the setting
 * "minigame.server" (NetConstants) points. What it answers comes only from the run: the routes and files that
 * the start or a test puts into it. Files under root() are served at /files/...; every call is kept in calls().
 */
public final class StandInServer {
    private static final String KEY = "standin.server";
    /** The instance (of one sandbox) whose routes the server answers with. */
    private static final String OWNER = "standin.server.owner";
    private static StandInServer current;

    /** Answers one kind of request. */
    public interface Route {
        Reply handle(Call call) throws IOException;
    }

    /** A request as the server received it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Call(String method, String path, Map<String, String> query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A parameter from the query, a form body or a JSON body, in that order. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            String text = text().trim();
            if (text.startsWith("{")) {
                try {
                    Object value = new JSONObject(text).opt(name);
                    return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
                } catch (JSONException e) {
                    return null;
                }
            }
            return parse(text).get(name);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** What a route answers. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply file(File file) throws IOException {
            return file.isFile() ? new Reply(200, "application/octet-stream", Files.readAllBytes(file.toPath()))
                    : status(404);
        }

        public static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private final File root;
    private final String url;

    private StandInServer(File root, String url) {
        this.root = root;
        this.url = url;
    }

    /**
     * The server of this run, started on first use at the address of the setting (or a free port without it).
     * One server serves the whole JVM: a later sandbox takes it over with its own routes, and an earlier one takes it
     * back when it asks for the server again.
     */
    public static synchronized StandInServer get() {
        if (current != null) {
            if (System.getProperties().get(OWNER) != current) {
                // Another sandbox took the server over meanwhile: this one's routes answer again.
                HttpServer server = (HttpServer) System.getProperties().get(KEY);
                server.removeContext("/");
                server.createContext("/", current::serve);
                System.getProperties().put(OWNER, current);
            }
            return current;
        }
        Object holder = System.getProperties().get(KEY);
        StandInServer self;
        try {
            HttpServer server;
            String setting = System.getProperty("minigame.server");
            if (holder instanceof HttpServer) {
                server = (HttpServer) holder;
                server.removeContext("/");
            } else {
                int port = setting != null ? URI.create(setting).getPort() : 0;
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", Math.max(port, 0)), 0);
                server.start();
                System.getProperties().put(KEY, server);
            }
            String url = setting != null ? setting : "http://127.0.0.1:" + server.getAddress().getPort();
            File root = Files.createTempDirectory("standin").toFile();
            self = new StandInServer(root, url);
            server.createContext("/", self::serve);
            System.getProperties().put(OWNER, self);
            current = self;
        } catch (IOException e) {
            throw new IllegalStateException("the stand-in server cannot start", e);
        }
        return self;
    }

    /** The address callers use, e.g. http://127.0.0.1:18931. */
    public String url() {
        return url;
    }

    public String url(String path) {
        return url + path;
    }

    /** The folder served at /files/. */
    public File root() {
        return root;
    }

    /** Answers requests to this path, or to every path under it when it ends with '/'. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The requests received so far. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Call call = new Call(exchange.getRequestMethod(), uri.getPath(), parse(uri.getRawQuery()),
                exchange.getRequestHeaders(), read(exchange.getRequestBody()));
        calls.add(call);
        Reply reply;
        try {
            Route route = find(call.path);
            if (route != null) {
                reply = route.handle(call);
            } else if (call.path.startsWith("/files/")) {
                reply = Reply.file(new File(root, call.path.substring("/files/".length())));
            } else {
                reply = Reply.status(404);
            }
        } catch (RuntimeException | IOException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Route find(String path) {
        Route exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        String best = null;
        for (String prefix : routes.keySet()) {
            if (prefix.endsWith("/") && path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parse(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }
}
