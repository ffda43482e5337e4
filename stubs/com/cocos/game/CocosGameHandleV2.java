package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Cocos engine SDK's game handle: one game run by the engine, with its view, its lifecycle,
 * the scripts the platform runs in it and the custom commands the game sends to the platform.
 */
public interface CocosGameHandleV2 {

    /** Creates the engine's view for the activity; {@link #getGameView()} returns it afterwards. */
    void create(Activity activity);

    View getGameView();

    /** Starts the game whose unpacked package lies in "rt_game_path". */
    void run(Bundle options);

    void pause();

    void resume();

    void destroy();

    void runScript(String script, ScriptCallback callback);

    void setAudioMute(boolean mute);

    void setGameStateListener(GameStateListener listener);

    void setCustomCommandListener(CustomCommandListener listener);

    interface GameStateListener {
        void onFirstFramePresented();

        void onFailure(Throwable error);
    }

    interface ScriptCallback {
        /** The script's value as text, or null when it has none. */
        void onResult(String value);
    }

    interface CustomCommandListener {
        /**
         * A call of the game: "argc" arguments, key "0" the method, key N+1 argument N, "typeN" its type.
         * The returned value goes back to the game.
         */
        Object onCustomCommand(Bundle args);
    }
}
