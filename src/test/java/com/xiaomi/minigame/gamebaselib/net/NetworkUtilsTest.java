/*
 * Runs NetworkUtils calls and the GetHttpRequest and PostHttpRequest builders against a local
 * HttpServer, and checks both what the server received and what the caller got back. setUp binds
 * the server to port 0 so the system picks a free port, and baseUrl carries that port. handle
 * records every request in the received queue, and tests take from it with poll and a five-second
 * timeout, so a missing request shows up as null instead of hanging the test. The failure cases
 * cover an HTTP 500 reply, a refused connection, and an error response from executeRequest, while
 * the builders pass success or failure on to an OnHttpListener.
 */
package com.xiaomi.minigame.gamebaselib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.minigame.gamebaselib.RequestHeaderManager;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.net.http.OnHttpListener;
import com.xiaomi.minigame.gamebaselib.net.http.exception.NetResponseException;
import com.xiaomi.minigame.gamebaselib.net.http.request.GetHttpRequest;
import com.xiaomi.minigame.gamebaselib.net.http.request.PostHttpRequest;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

/**
 * NetworkUtils and the request builders against an HTTP server on 127.0.0.1. The server answers
 * "/fail" with 500 and anything else with the JSON {"code":200,...}; each request it got is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    /**
     * The success body, with code 200, msg "ok" and data {"name":"game"};
     * executeRequestParsesTheServerReply reads all three back.
     */
    private static final String OK_BODY = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"name\":\"game\"}}";

    private HttpServer server;
    private String baseUrl;
    /**
     * Filled on the server's thread and read on the test thread, so it is a thread-safe blocking
     * queue.
     */
    private final BlockingQueue<Received> received = new LinkedBlockingQueue<>();

    /**
     * One request as the server saw it; header names are stored in lower case.
     */
    private static class Received {
        String method;
        String query;
        Map<String, String> headers = new HashMap<>();
        String body;
    }

    @Before
    public void setUp() throws IOException {
        ApplicationPlatform.getInstance().init(RuntimeEnvironment.getApplication());
        // A backlog of 0 leaves HttpServer's default backlog in place.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting for exchanges still open.
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Received r = new Received();
        r.method = exchange.getRequestMethod();
        r.query = exchange.getRequestURI().getRawQuery();
        // Only the first value of each header is kept, and names are lower-cased, so tests can
        // look up "token" whatever case the client used.
        exchange.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        // The whole body is read before replying; a request without a body gives "".
        r.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(r);
        boolean fail = exchange.getRequestURI().getPath().equals("/fail");
        byte[] out = (fail ? "error" : OK_BODY).getBytes(StandardCharsets.UTF_8);
        // The length passed is the exact size of the reply body.
        exchange.sendResponseHeaders(fail ? 500 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    @Test
    public void getAndPostSendTheirHeadersBodyAndQuery() throws Exception {
        // As the game activity does at its start: every request then carries the platform's User-Agent.
        RequestHeaderManager.getInstance().addHeader(UserAgentHelper.getUserAgent(), "User-Agent");

        assertEquals(OK_BODY, NetworkUtils.get(baseUrl + "/get", Collections.singletonMap("token", "t1")));
        Received get = received.poll(5, TimeUnit.SECONDS);
        assertEquals("GET", get.method);
        assertEquals("t1", get.headers.get("token"));
        // The User-Agent contains the application's package name followed by "/".
        assertTrue(get.headers.get("user-agent").contains(RuntimeEnvironment.getApplication().getPackageName() + "/"));

        NetworkUtils.doGet(baseUrl + "/doget?scene=a", Collections.singletonMap("packageName", "com.x"));
        // doGet appends the map after the query already in the URL, so "scene=a" is followed by
        // "&packageName=com.x".
        assertEquals("scene=a&packageName=com.x", received.poll(5, TimeUnit.SECONDS).query);

        JSONObject body = new JSONObject().put("latestSeq", 7);
        assertEquals(OK_BODY, NetworkUtils.postJson(baseUrl + "/post", body, Collections.singletonMap("fuid", "42")));
        Received post = received.poll(5, TimeUnit.SECONDS);
        assertEquals("POST", post.method);
        assertEquals("42", post.headers.get("fuid"));
        // postJson sends a JSON content type with the object as the body.
        assertTrue(post.headers.get("content-type").startsWith("application/json"));
        assertEquals(7, new JSONObject(post.body).getInt("latestSeq"));

        // With null headers, post still sends the same JSON body.
        NetworkUtils.post(baseUrl + "/post", body, null);
        assertEquals(7, new JSONObject(received.poll(5, TimeUnit.SECONDS).body).getInt("latestSeq"));
    }

    @Test
    public void failedRequestsThrowOrAnswerAnErrorResponse() throws Exception {
        try {
            NetworkUtils.get(baseUrl + "/fail", null);
            fail("HTTP 500 must throw");
        } catch (IOException expected) {
        }
        int closedPort;
        // The port is bound and then released when the socket closes, so nothing listens on it and
        // the connection below is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        try {
            NetworkUtils.postJson("http://127.0.0.1:" + closedPort + "/x", new JSONObject(), null);
            fail("a refused connection must throw");
        } catch (IOException expected) {
        }

        // Unlike get, executeRequest here does not throw on a 500 reply; it returns a response
        // with isSuccess false and code 500.
        NetResponse<JsonElement> error = NetworkUtils.executeRequest(
                new Request.Builder().url(baseUrl + "/fail").build(),
                new TypeToken<NetResponse<JsonElement>>() {
                }, false);
        assertFalse(error.isSuccess());
        assertEquals(500, error.getCode());
    }

    @Test
    public void executeRequestParsesTheServerReply() throws Exception {
        NetResponse<JsonElement> response = NetworkUtils.executeRequest(
                new Request.Builder().url(baseUrl + "/query").build(),
                new TypeToken<NetResponse<JsonElement>>() {
                }, false);
        // The JSON body is parsed into a NetResponse: code 200 counts as success, and msg and data
        // come from the body.
        assertTrue(response.isSuccess());
        assertEquals("ok", response.getMsg());
        assertEquals("game", response.getData().getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void requestBuildersAnswerTheirListener() throws Exception {
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        OnHttpListener<String> listener = new OnHttpListener<String>() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onFailure(NetResponseException e) {
                results.add(e);
            }
        };

        PostHttpRequest.Builder post = new PostHttpRequest.Builder(baseUrl + "/online");
        // With a JSON content type the params are sent as a JSON object, so gameId 12 is read back
        // as a long.
        post.contentType = "application/json; charset=utf-8";
        // Like addParam, addHeader takes the value first: header "token" gets the value "token-1".
        post.addHeader("token-1", "token");
        post.addParam(12L, "gameId");
        post.execute(listener);
        assertEquals(OK_BODY, results.poll(5, TimeUnit.SECONDS));
        Received sent = received.poll(5, TimeUnit.SECONDS);
        assertEquals("token-1", sent.headers.get("token"));
        assertEquals(12L, new JSONObject(sent.body).getLong("gameId"));

        // Without a content type the post is sent as a form, so the body is "packageName=com.x".
        PostHttpRequest.Builder form = new PostHttpRequest.Builder(baseUrl + "/detail");
        form.addParam("com.x", "packageName");
        form.execute(listener);
        assertEquals(OK_BODY, results.poll(5, TimeUnit.SECONDS));
        assertEquals("packageName=com.x", received.poll(5, TimeUnit.SECONDS).body);

        // GetHttpRequest puts its params in the query string rather than in a body.
        new GetHttpRequest.Builder(baseUrl + "/realname").addParam("abc", "serviceToken").execute(listener);
        assertEquals(OK_BODY, results.poll(5, TimeUnit.SECONDS));
        assertEquals("serviceToken=abc", received.poll(5, TimeUnit.SECONDS).query);

        // A 500 reply reaches onFailure as a NetResponseException.
        new PostHttpRequest.Builder(baseUrl + "/fail").execute(listener);
        Object failure = results.poll(5, TimeUnit.SECONDS);
        assertTrue(failure instanceof NetResponseException);
        // No second result arrives within 200 ms, so the listener is called only once for this
        // request.
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }
}
