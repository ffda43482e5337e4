package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine core's game handle, which the runtime creates by reflection: no script engine and
 * no renderer. It checks the game's entry script, keeps every script it is given (the entry first), presents
 * one first frame on a plain view while running and not paused, and hands the game's custom commands (made
 * through {@link #callCustomCommand}) to the platform's listener. Callbacks come on the main thread.
 */
public class CocosGameHandleImpl implements CocosGameHandleV2 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String jsEnterPath;
    private final List<String> scripts = new ArrayList<>();
    private View gameView;
    private GameStateListener stateListener;
    private CustomCommandListener commandListener;
    private boolean running;
    private boolean paused;
    private boolean destroyed;
    private boolean firstFramePresented;
    private boolean muted;

    public CocosGameHandleImpl(Context context, Bundle config) {
        jsEnterPath = config.getString("rt_runtime_game_package_js_enter_path", "main.js");
    }

    @Override
    public void create(Activity activity) {
        gameView = new SurfaceView(activity);
    }

    @Override
    public View getGameView() {
        return gameView;
    }

    @Override
    public void run(Bundle options) {
        String gamePath = options == null ? null : options.getString("rt_game_path");
        File entry = new File(gamePath == null ? "" : gamePath, jsEnterPath);
        String entryScript;
        try {
            if (!entry.isFile()) {
                throw new FileNotFoundException("game entry not found: " + entry.getAbsolutePath());
            }
            entryScript = new String(Files.readAllBytes(entry.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            mainHandler.post(() -> {
                if (stateListener != null) {
                    stateListener.onFailure(e);
                }
            });
            return;
        }
        synchronized (scripts) {
            scripts.add(entryScript);
        }
        running = true;
        presentFirstFrame();
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
        presentFirstFrame();
    }

    @Override
    public void destroy() {
        destroyed = true;
        running = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void runScript(String script, ScriptCallback callback) {
        if (destroyed) {
            return;
        }
        synchronized (scripts) {
            scripts.add(script);
        }
        if (callback != null) {
            mainHandler.post(() -> callback.onResult(null));
        }
    }

    @Override
    public void setAudioMute(boolean mute) {
        muted = mute;
    }

    @Override
    public void setGameStateListener(GameStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void setCustomCommandListener(CustomCommandListener listener) {
        commandListener = listener;
    }

    /** What the game does when it calls the platform: the listener's answer, or null without a listener. */
    public Object callCustomCommand(Bundle args) {
        return commandListener == null ? null : commandListener.onCustomCommand(args);
    }

    /** The scripts taken so far, the game's entry script first. */
    public List<String> getScripts() {
        synchronized (scripts) {
            return new ArrayList<>(scripts);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPaused() {
        return paused;
    }

    private void presentFirstFrame() {
        if (!running || paused || destroyed || firstFramePresented) {
            return;
        }
        firstFramePresented = true;
        mainHandler.post(() -> {
            if (!destroyed && stateListener != null) {
                stateListener.onFirstFramePresented();
            }
        });
    }
}
