/*
 * Serves the async bridge as a small HTTP/1.1 server bound to the loopback address on a port the
 * system picks. A cached thread pool runs one accept loop plus one task per connection. Each task
 * reads the request line and headers, passes the body of a POST whose path carries the random
 * token to the current router, and writes one response before the socket closes. OPTIONS gets an
 * empty 200 so cross-origin preflight passes, and destroy closes the server socket, which ends the
 * accept loop.
 */
package com.xiaomi.minigame.gamebridgelib.bridge;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The async bridge as an HTTP endpoint on this device's loopback interface: the game's script
 * POSTs a call to getUrl(), the router's answer is the response body. Started on construction,
 * stopped by destroy.
 */
public class JsAsyncBridgeImpl implements JsAsyncBridge {
    private static final String TAG = "JsAsyncBridge";

    /**
     * Volatile so that a router set from another thread is seen by the connection tasks; serve
     * reads it once per request.
     */
    private volatile Router router;
    private final ServerSocket serverSocket;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    /**
     * Secret path segment for this instance; a POST must name it exactly to reach the router.
     */
    private final String token = newToken();

    public JsAsyncBridgeImpl() {
        ServerSocket socket = null;
        try {
            // Port 0 lets the system choose a free port, 50 is the accept backlog, and binding to
            // loopback keeps the endpoint off other interfaces.
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            Log.e(TAG, "cannot open the async bridge", e);
        }
        // When opening failed this stays null, no accept loop runs, and getUrl returns "".
        serverSocket = socket;
        if (serverSocket != null) {
            workers.execute(this::acceptLoop);
        }
    }

    /**
     * "" when the endpoint could not be opened or is closed.
     */
    @Override
    public String getUrl() {
        if (serverSocket == null || serverSocket.isClosed()) {
            return "";
        }
        return "http://localhost:" + serverSocket.getLocalPort() + "/" + token;
    }

    @Override
    public void setRouter(Router router) {
        this.router = router;
    }

    public void destroy() {
        if (serverSocket != null) {
            try {
                // Closing makes the blocked accept throw, which lets acceptLoop see the closed
                // socket and return.
                serverSocket.close();
            } catch (IOException e) {
                Log.w(TAG, "close", e);
            }
        }
        // Takes no new tasks but lets connections already being served finish.
        workers.shutdown();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                workers.execute(() -> serve(socket));
            } catch (IOException e) {
                // After destroy, an exception from accept is the expected way out, so only
                // failures on a still-open socket are logged.
                if (!serverSocket.isClosed()) {
                    Log.w(TAG, "accept", e);
                }
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            int contentLength = 0;
            String line;
            // Headers end at the first empty line or at end of stream; the header name is matched
            // case-insensitively, and a later Content-Length overrides an earlier one.
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && "content-length".equals(line.substring(0, colon).trim().toLowerCase(Locale.ROOT))) {
                    contentLength = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            int status = 200;
            String body = "";
            // The token is checked before any body is read, so a POST to any other path gets 403
            // and its body is ignored.
            if (requestLine != null && requestLine.startsWith("POST") && !hasToken(requestLine)) {
                status = 403;
            } else if (requestLine != null && requestLine.startsWith("POST")) {
                byte[] content = new byte[contentLength];
                int read = 0;
                // Stops at contentLength bytes or when the stream ends early; only the bytes
                // actually read are decoded.
                while (read < contentLength) {
                    int n = in.read(content, read, contentLength - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                Router current = router;
                // With no router set yet, the call is answered 503 with an empty body.
                if (current == null) {
                    status = 503;
                } else {
                    try {
                        body = current.route(new String(content, 0, read, StandardCharsets.UTF_8));
                    } catch (Exception e) {
                        Log.w(TAG, "route", e);
                        status = 400;
                        // String.valueOf turns a null exception message into the text "null".
                        body = String.valueOf(e.getMessage());
                    }
                }
            } else if (requestLine == null || !requestLine.startsWith("OPTIONS")) {
                // A missing request line or any method other than POST and OPTIONS gets 405;
                // OPTIONS keeps 200 and an empty body.
                status = 405;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Access-Control-Allow-Origin: *\r\n"
                    + "Access-Control-Allow-Headers: *\r\n"
                    + "Content-Length: " + bytes.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
        } catch (IOException | NumberFormatException | NegativeArraySizeException e) {
            // A Content-Length that is not a number or is negative ends here without a response;
            // try-with-resources still closes the socket.
            Log.w(TAG, "serve", e);
        }
    }

    private boolean hasToken(String requestLine) {
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) {
            return false;
        }
        String path = parts[1];
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // MessageDigest.isEqual takes the same time wherever the bytes differ; for "POST /abc?x=1
        // HTTP/1.1" the compared path is "/abc".
        return MessageDigest.isEqual(path.getBytes(StandardCharsets.UTF_8),
                ("/" + token).getBytes(StandardCharsets.UTF_8));
    }

    private static String newToken() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x writes every byte, negative ones included, as two lowercase hex digits, so the
            // token always has 32 characters.
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        // null only when the stream ended before any byte arrived; an empty line returns "", which
        // the header loop takes as the end of the headers.
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("US-ASCII");
    }
}
