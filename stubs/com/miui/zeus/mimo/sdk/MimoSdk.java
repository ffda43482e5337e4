package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.minigame.gamebaselib.NetConstants;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the ad SDK's entry point (the ad service is not rebuilt): it serves the ad units it
 * is given (setAdUnits, or the comma-separated system property mimo.ad.units) and answers no fill
 * for any other; its ads are a placeholder view, one solid shape and a word; its events go to the
 * server of the setting "minigame.server" (NetConstants.SERVER) at /track, never to a fixed
 * address, and nowhere without one.
 */
public final class MimoSdk {
    public static final int ERROR_NO_FILL = 204;
    public static final int ERROR_NOT_LOADED = 205;
    /**
     * How long a load takes to answer: the SDK's round trip to its ad server.
     */
    public static final long LOAD_MILLIS = 200;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> adUnits = new HashSet<>();
    private static volatile Context appContext;
    private static OkHttpClient httpClient;

    static {
        String units = System.getProperty("mimo.ad.units");
        if (!TextUtils.isEmpty(units)) {
            for (String unit : units.split(",")) {
                if (!TextUtils.isEmpty(unit.trim())) {
                    adUnits.add(unit.trim());
                }
            }
        }
    }

    private MimoSdk() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    /**
     * The ad units served from now on; every other unit answers no fill.
     */
    public static synchronized void setAdUnits(String... unitIds) {
        adUnits.clear();
        adUnits.addAll(Arrays.asList(unitIds));
    }

    /**
     * The unit id in an up id, which is either the unit id itself or a request's JSON with the
     * unit id under "upId".
     */
    public static String unitId(String upId) {
        if (upId != null && upId.trim().startsWith("{")) {
            try {
                return new JSONObject(upId).optString("upId", upId);
            } catch (Exception e) {
                return upId;
            }
        }
        return upId;
    }

    public static synchronized boolean isServed(String upId) {
        String unitId = unitId(upId);
        return !TextUtils.isEmpty(unitId) && adUnits.contains(unitId);
    }

    interface LoadResult {
        void onLoaded();

        void onFailed(int code, String message);
    }

    /**
     * Answers on the main thread after LOAD_MILLIS, as the SDK does: loaded for a served unit, no
     * fill otherwise.
     */
    static void load(final String upId, final LoadResult result) {
        final boolean served = isServed(upId);
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (served) {
                    trackEvent(upId, "LOAD", null);
                    result.onLoaded();
                } else {
                    result.onFailed(ERROR_NO_FILL, "no fill for ad unit " + unitId(upId));
                }
            }
        }, LOAD_MILLIS);
    }

    public static void runOnMain(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /**
     * The placeholder ad: a solid rounded shape with a word in its middle; a tap on the shape is a
     * click, a tap on the small cross in its corner a close.
     */
    public static View buildAdView(Context context, String word, final Runnable onClick, final Runnable onClose) {
        FrameLayout adView = new FrameLayout(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.rgb(66, 133, 244));
        shape.setCornerRadius(dp(context, 8));
        adView.setBackground(shape);
        TextView label = new TextView(context);
        label.setText(word);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        adView.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adView.setOnClickListener(v -> onClick.run());
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = dp(context, 6);
        close.setPadding(padding, 0, padding, 0);
        close.setOnClickListener(v -> onClose.run());
        adView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return adView;
    }

    static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The tracking URL of one event of a unit, or null without a server setting.
     */
    public static String trackUrl(String upId, String event) {
        String server = NetConstants.SERVER;
        HttpUrl base = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        if (base == null) {
            return null;
        }
        return base.newBuilder().addPathSegment("track").addQueryParameter("upId", unitId(upId))
                .addQueryParameter("event", event).build().toString();
    }

    /**
     * Sends one event of a unit, with its parameters, to the tracking server in the background.
     */
    public static void trackEvent(String upId, String event, Map<String, ?> params) {
        String url = trackUrl(upId, event);
        if (url == null) {
            return;
        }
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        get(builder.build().toString());
    }

    /**
     * GETs the URL in the background; the answer is not read.
     */
    public static void get(String url) {
        synchronized (MimoSdk.class) {
            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }
        }
        httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
