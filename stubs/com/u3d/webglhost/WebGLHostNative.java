package com.u3d.webglhost;

import android.os.Bundle;

import com.u3d.webglhost.customCommand.CustomCommand;
import com.u3d.webglhost.customCommand.CustomCommandHandle;
import com.u3d.webglhost.script.GameInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native WebGL host library (libwebglhost.so): no script engine or renderer,
 * only what the Java side sees of one. Each native method of Host has a static counterpart here
 * (the host first, then the native arguments) for a test runtime to bind them to. A game is
 * created with a pointer, its entry script must exist in the game folder, the first frame counts
 * as presented after the first main-loop turn, scripts the platform runs are kept and answered,
 * and the up-calls the engine makes (custom commands, HostManager requests) can be made through
 * {@link #callCustomCommand} and {@link #callHostManager}.
 */
public final class WebGLHostNative {
    private static final AtomicLong nextPointer = new AtomicLong(0x1000);
    private static final Map<Long, Game> games = new ConcurrentHashMap<>();

    /**
     * What the stand-in knows of one created host.
     */
    public static final class Game {
        public final Host host;
        public volatile GameInfo info;
        public volatile String entryScript;
        public volatile boolean visible;
        public volatile long frames;
        public final List<String> scripts = new CopyOnWriteArrayList<>();
        public final List<String> replies = new CopyOnWriteArrayList<>();
        public final List<String> events = new CopyOnWriteArrayList<>();

        Game(Host host) {
            this.host = host;
        }
    }

    private WebGLHostNative() {
    }

    public static Game game(long hostPtr) {
        return games.get(hostPtr);
    }

    public static long createHost(Host host) {
        long pointer = nextPointer.incrementAndGet();
        games.put(pointer, new Game(host));
        return pointer;
    }

    public static void destroyHost(long hostPtr) {
        games.remove(hostPtr);
    }

    public static void setBootstrapInfo(long hostPtr, GameInfo info) {
        Game game = games.get(hostPtr);
        if (game != null) {
            game.info = info;
        }
    }

    public static void buildGameScript(String gameCodePath, long hostPtr) {
        Game game = games.get(hostPtr);
        if (game != null && game.info != null) {
            String entry = game.info.entryJs == null ? "main.js" : game.info.entryJs;
            game.entryScript = new File(gameCodePath, entry).getAbsolutePath();
        }
    }

    /**
     * The entry script is there when the file exists in the game folder.
     */
    public static boolean checkScript(long hostPtr) {
        Game game = games.get(hostPtr);
        return game != null && game.entryScript != null && new File(game.entryScript).isFile();
    }

    public static boolean mainloop(long hostPtr) {
        Game game = games.get(hostPtr);
        if (game == null) {
            return false;
        }
        game.frames++;
        return true;
    }

    public static boolean isGameFirstFramePresented(long hostPtr) {
        Game game = games.get(hostPtr);
        return game != null && game.frames > 0;
    }

    public static void dispatchOnShow(long hostPtr) {
        Game game = games.get(hostPtr);
        if (game != null) {
            game.visible = true;
        }
    }

    public static void dispatchOnHide(long hostPtr) {
        Game game = games.get(hostPtr);
        if (game != null) {
            game.visible = false;
        }
    }

    /**
     * Keeps the script and answers its listener with {"result": "ok"}.
     */
    public static void runCustomScriptInternal(long hostPtr, String script, long scriptId) {
        Game game = games.get(hostPtr);
        if (game == null) {
            return;
        }
        game.scripts.add(script);
        CustomCommand.invokeRunCustomScriptListener(scriptId, result());
    }

    public static Bundle runCustomScriptSyncInternal(long hostPtr, String script) {
        Game game = games.get(hostPtr);
        if (game == null) {
            return null;
        }
        game.scripts.add(script);
        return result();
    }

    private static Bundle result() {
        Bundle bundle = new Bundle();
        bundle.putString("result", "ok");
        return bundle;
    }

    /**
     * Keeps the answer of the Java side to a request of the game: "reqId ok|fail code message".
     */
    public static void onJavaResult(long hostPtr, int requestId, boolean success, int code, String message) {
        Game game = games.get(hostPtr);
        if (game != null) {
            game.replies.add(requestId + " " + (success ? "ok" : "fail") + " " + code + " " + message);
        }
    }

    /**
     * Keeps any other event the host hands to the engine (touches, sensors, keyboard, input).
     */
    public static void event(long hostPtr, String name, Object... values) {
        Game game = games.get(hostPtr);
        if (game != null) {
            StringBuilder text = new StringBuilder(name);
            for (Object value : values) {
                text.append(' ').append(value);
            }
            game.events.add(text.toString());
        }
    }

    public static void input(long hostPtr, String name, float x, float y, int buttons) {
        event(hostPtr, name, x, y, buttons);
    }

    /**
     * The game calls a custom command of the platform: the answer ends in the returned handle.
     */
    public static RecordingHandle callCustomCommand(String apiName, Bundle params) {
        RecordingHandle handle = new RecordingHandle();
        CustomCommand.invokeCustomCommandListener(apiName, handle, params);
        return handle;
    }

    public static Object callSyncCustomCommand(String apiName, Bundle params) {
        return CustomCommand.invokeSyncCustomCommandListener(apiName, params);
    }

    /**
     * The game calls a device API of the platform; the answer comes back through onJavaResult.
     */
    public static void callHostManager(String apiName, int requestId, Object... args) {
        HostManager.HostManagerProxy(apiName, requestId, args);
    }

    /**
     * The engine's end of a custom command: it keeps the values pushed and how the command ended.
     */
    public static final class RecordingHandle implements CustomCommandHandle {
        public final List<Object> results = new ArrayList<>();
        public volatile Boolean succeeded;
        public volatile int failCode;
        public volatile String failMessage;

        @Override
        public void pushResult(String value) {
            results.add(value);
        }

        @Override
        public void pushResult(long value) {
            results.add(value);
        }

        @Override
        public void pushResult(double value) {
            results.add(value);
        }

        @Override
        public void pushResult(boolean value) {
            results.add(value);
        }

        @Override
        public void success() {
            succeeded = true;
        }

        @Override
        public void fail(int code, String message) {
            failCode = code;
            failMessage = message;
            succeeded = false;
        }
    }
}
