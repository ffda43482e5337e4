/*
 * Runnable meant for the UI executor that finds the loading FrameLayout under the game's root view
 * and removes the view carrying the shortcut button id. It does nothing if the root view, the
 * frame, or the button is missing, so running it twice is harmless.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.R;

/**
 * Removes the shortcut button from the game loading frame layout.
 */
class ShortcutViewRemoveTask implements Runnable {
    public final ShortcutButtonImplFeature.Instance instance;

    public ShortcutViewRemoveTask(ShortcutButtonImplFeature.Instance instance) {
        this.instance = instance;
    }

    @Override
    public final void run() {
        View rootView = GameResourceManager.getInstance().getRootView();
        View loadingView;
        FrameLayout frameLayout;
        if (rootView != null
                && (loadingView = rootView.findViewById(R.id.game_loading_frame_layout)) instanceof FrameLayout) {
            frameLayout = (FrameLayout) loadingView;
        } else {
            frameLayout = null;
        }
        if (frameLayout != null) {
            // The id matches the one attachButton sets on ShortcutButtonLayout.
            View buttonView = frameLayout.findViewById(R.id.id_shortcut_button_layout);
            if (buttonView != null) {
                frameLayout.removeView(buttonView);
            }
        }
    }
}
