package androidx.constraintlayout.core.motion.utils;

import android.content.Context;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.RequestCallback;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;

import java.util.HashMap;
import java.util.UUID;

/**
 * Helpers that the app's code calls under this name: the application context, log lines, bridge error
 * answers, new trace ids, report maps and joined strings.
 */
public final class CommonHelpers {
    private CommonHelpers() {
    }

    /** The application context. */
    public static Context c() {
        return ApplicationGame.getInstance().getApplication();
    }

    /** Logs prefix + value under tag. */
    public static void y(String prefix, Object value, String tag) {
        LogUtils.d(tag, prefix + value);
    }

    /** Logs message + value under tag. */
    public static void B(int value, String message, String tag) {
        LogUtils.d(tag, message + value);
    }

    /** Logs the exception's message after the builder's text under tag, as an error. */
    public static void x(Exception e, StringBuilder message, String tag) {
        message.append(e.getMessage());
        LogUtils.e(tag, message.toString());
    }

    /** Answers a bridge request with the code and message. */
    public static void q(int code, String message, RequestCallback callback) {
        callback.callback(new Response(code, message));
    }

    /** A new random id, appended to the builder. */
    public static String k(StringBuilder builder) {
        return builder.append(UUID.randomUUID()).toString();
    }

    /** The element that stands fromEnd places from the end of the list (1: the last). */
    public static Object d(java.util.List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    /** A report map with two entries. */
    public static HashMap<String, Object> n(String key1, Object value1, String key2, Object value2) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static String j(Object a, Object b, Object c, Object d, Object e) {
        return m(a, b, c, d, e).toString();
    }

    public static StringBuilder m(Object a, Object b, Object c, Object d, Object e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
