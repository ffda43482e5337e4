/*
 * Wraps the core's game handle, forwarding each CocosGameHandleV2 call to it unchanged, and keeps
 * the configuration and managers beside it. create stores the activity as the weakly held owner in
 * the inherited state before creating the game, so the handle does not keep the activity alive.
 * interrupt, the stop hook of CancelableTask, destroys the wrapped game.
 */
package com.cocos.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cocos.game.CocosGameHandleV2;

import java.lang.ref.WeakReference;

/**
 * The game handle the runtime hands out: the core's handle with the configuration it was made with and the
 * runtime's managers. Its owner is the activity it is created for; cancelling it for that owner stops the
 * game.
 */
public class GameHandle extends CancelableTask implements CocosGameHandleV2 {
    public final CocosGameHandleV2 handle;
    public final Bundle config;
    public final GamePackageManager gamePackageManager;
    public final UserManager userManager;

    public GameHandle(CocosGameHandleV2 handle, Bundle config, GamePackageManager gamePackageManager,
                      UserManager userManager) {
        this.handle = handle;
        this.config = config;
        this.gamePackageManager = gamePackageManager;
        this.userManager = userManager;
    }

    @Override
    public void create(Activity activity) {
        synchronized (state) {
            // Written under the state's own lock, the one object shared with the CancelableTask
            // side.
            state.owner = new WeakReference<>(activity);
        }
        handle.create(activity);
    }

    @Override
    public View getGameView() {
        return handle.getGameView();
    }

    @Override
    public void run(Bundle options) {
        handle.run(options);
    }

    @Override
    public void pause() {
        handle.pause();
    }

    @Override
    public void resume() {
        handle.resume();
    }

    @Override
    public void destroy() {
        handle.destroy();
    }

    @Override
    public void runScript(String script, ScriptCallback callback) {
        handle.runScript(script, callback);
    }

    @Override
    public void setAudioMute(boolean mute) {
        handle.setAudioMute(mute);
    }

    @Override
    public void setGameStateListener(GameStateListener listener) {
        handle.setGameStateListener(listener);
    }

    @Override
    public void setCustomCommandListener(CustomCommandListener listener) {
        handle.setCustomCommandListener(listener);
    }

    @Override
    public void interrupt() {
        // Stopping is the same as destroy here; neither the cancelled flag nor the state's
        // cancelled field is set by this call.
        handle.destroy();
    }
}
