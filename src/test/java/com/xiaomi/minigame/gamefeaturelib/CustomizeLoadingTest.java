/*
 * Tests a game's own loading screen. The game creates it, and the view is found in the game's root
 * view. The game drives and labels it through the impl feature using the instance id that create
 * returned, then hides it.
 */
package com.xiaomi.minigame.gamefeaturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamefeaturelib.internal.customizeloading.CustomizeLoadingView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * service.internal.customizeloading: a launched game puts its own loading screen over the game screen, runs its
 * progress, names it, and takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizeLoadingTest {

    @Test
    public void theGamesLoadingScreenShowsItsProgressAndGoes() throws Exception {
        Answers game = Answers.launch("com.example.i8loading");
        // The instId from create's immediate answer is passed as instanceId on every later impl
        // call, so those calls address this screen.
        int loading = game.call("service.internal.customizeloading", "create", null, "0")
                .getJSONObject("content").getInt("instId");
        // Lets the create run on the main looper so the view is attached before it is searched
        // for.
        game.idle();
        CustomizeLoadingView view = GameLaunch.find(game.game.rootView(), CustomizeLoadingView.class);
        assertTrue(view.isAttachedToWindow());
        // Until the game gives its own progress, the bar runs by itself.
        game.advance(Duration.ofSeconds(2));
        assertTrue(view.progressBar.getProgress() > 0);

        String impl = "service.internal.customizeloading.impl";
        game.call(impl, "setProgress", new JSONObject().put("progress", 80).put("message", "Loading maps"), "1", loading);
        game.call(impl, "updateInfo", new JSONObject().put("name", "Space Run"), "2", loading);
        game.idle();
        // A progress of 80 is shown as the text "80%".
        assertEquals("80%", ((TextView) view.findViewById(R.id.tv_customize_progress)).getText().toString());
        assertEquals("Loading maps", view.messageView.getText().toString());
        assertEquals("Space Run", view.nameView.getText().toString());

        game.call(impl, "hide", null, "3", loading);
        game.idle();
        // After hide, the view is no longer found in the root view.
        assertNull(GameLaunch.find(game.game.rootView(), CustomizeLoadingView.class));
        // Only one instance was created, so loading + 100 names none, and setProgress gets the
        // immediate code 203.
        assertEquals(203, game.call(impl, "setProgress", new JSONObject().put("progress", 90), "4", loading + 100)
                .getInt("code"));
    }
}
