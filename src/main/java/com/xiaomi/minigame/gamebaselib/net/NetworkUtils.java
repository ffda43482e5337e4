package com.xiaomi.minigame.gamebaselib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.ellelor.apimonitor.okhttp.ApiMonitorEventListenerFactory;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.RequestHeaderManager;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP calls over one shared OkHttpClient; run them off the UI thread. The String methods return
 * the response body and throw IOException when the request fails or the status is not 2xx. Every request
 * also carries the headers of RequestHeaderManager.
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    private static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");

    private NetworkUtils() {
    }

    public static OkHttpClient getOkHttpClient() {
        return ClientHolder.client;
    }

    /**
     * GET with the given headers (may be null).
     */
    public static String get(String url, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        addHeaders(builder, headers);
        return execute(builder.build());
    }

    /**
     * GET with the params appended to the url's query.
     */
    public static String doGet(String url, Map<String, String> params) throws IOException {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("invalid url: " + url);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return get(urlBuilder.build().toString(), null);
    }

    public static String request(String url, Map<String, String> headers) throws IOException {
        return get(url, headers);
    }

    public static String post(String url, JSONObject body, Map<String, String> headers) throws IOException {
        return postJson(url, body, headers);
    }

    /**
     * POST of the JSON object as the body, with the given headers (may be null).
     */
    public static String postJson(String url, JSONObject body, Map<String, String> headers) throws IOException {
        String json = body == null ? "{}" : body.toString();
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(json, MEDIA_TYPE_JSON));
        addHeaders(builder, headers);
        return execute(builder.build());
    }

    /**
     * Sends the request and parses the body as the given NetResponse type. An HTTP status outside 2xx or an
     * unreadable body gives an error response with that status; a failed connection throws IOException.
     *
     * @param printLog log the response body in debug builds
     */
    public static <T> NetResponse<T> executeRequest(Request request, TypeToken<NetResponse<T>> typeToken,
                                                    boolean printLog) throws IOException {
        try (Response response = getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                LogUtils.w(TAG, "executeRequest failed: url=" + request.url() + ", code=" + response.code());
                return NetResponse.createError(response.code(), response.message());
            }
            ResponseBody body = response.body();
            String text = body == null ? null : body.string();
            if (printLog) {
                LogUtils.d(TAG, "executeRequest: url=" + request.url() + ", response=" + text);
            }
            NetResponse<T> result = GsonUtils.fromJson(text, typeToken.getType());
            return result != null ? result : NetResponse.createError(response.code(), "response is empty or malformed");
        }
    }

    public static NetworkType getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationGame.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return NetworkType.NONE;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.MOBILE;
        }
        return NetworkType.OTHER;
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // OkHttp refuses null names and values, so such entries are left out.
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
    }

    private static String execute(Request request) throws IOException {
        try (Response response = getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            ResponseBody body = response.body();
            return body == null ? null : body.string();
        }
    }

    public enum NetworkType {
        NONE("none"), WIFI("wifi"), MOBILE("mobile"), OTHER("other");

        private final String value;

        NetworkType(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    private static class ClientHolder {
        /**
         * Adds RequestHeaderManager's headers that the request does not already carry; the API monitor records
         * each call.
         */
        private static final OkHttpClient client = new OkHttpClient.Builder()
                .eventListenerFactory(new ApiMonitorEventListenerFactory())
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    for (Map.Entry<String, String> header : RequestHeaderManager.getInstance().getHeaders().entrySet()) {
                        if (request.header(header.getKey()) == null) {
                            builder.header(header.getKey(), header.getValue());
                        }
                    }
                    return chain.proceed(builder.build());
                })
                .build();
    }
}
