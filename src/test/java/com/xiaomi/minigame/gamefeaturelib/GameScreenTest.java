package com.xiaomi.minigame.gamefeaturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;
import com.xiaomi.minigame.gameplatformlib.revisit.RevisitDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The game screen around a launched game: leaving it through the capsule bar's close button, which asks first
 * when the app that sent the player has a revisit plan (stay, go back there, or leave).
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /** The revisit plan the platform's server gives for launches from the app that sent the player. */
    private static void revisitPlan(boolean canShow) {
        StandInServer.get().route("/api/game/revisitConfig", call -> {
            try {
                return StandInServer.Reply.json(new JSONObject().put("code", 200).put("data", new JSONObject()
                        .put("canShow", canShow).put("title", "Back to the arcade?")
                        .put("positiveText", "Back").put("negativeText", "Leave")
                        .put("deepLink", "arcade://home")));
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
        });
    }

    private static void close(GameLaunch game) {
        game.rootView().findViewById(com.xiaomi.minigame.gameruntimelib.R.id.iv_close).performClick();
        GameLaunch.idle();
    }

    @Test
    public void theExitDialogLetsThePlayerStayGoBackOrLeave() throws Exception {
        revisitPlan(true);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName arcade = new ComponentName("com.example.arcade", "com.example.arcade.HomeActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(arcade);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("arcade");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(arcade, filter);
        GameLaunch game = Answers.launch("com.example.i8exit").game;

        close(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RevisitDialog && dialog.isShowing());
        assertEquals("Back to the arcade?", ((TextView) dialog.findViewById(com.xiaomi.minigame.gameplatformlib.R.id.tv_title)).getText().toString());
        // Stay: the dialog goes, the game stays in front.
        dialog.cancel();
        GameLaunch.idle();
        assertFalse(FloatingManager.getInstance().movedToBackground);

        close(game);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.xiaomi.minigame.gameplatformlib.R.id.tv_confirm).performClick();
        GameLaunch.idle();
        assertEquals("arcade://home", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(FloatingManager.getInstance().movedToBackground);

        game.game().onResume();
        close(game);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(com.xiaomi.minigame.gameplatformlib.R.id.tv_cancel)).performClick();
        GameLaunch.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(FloatingManager.getInstance().movedToBackground);
    }

    @Test
    public void withoutAPlanToOfferTheGameLeavesAtOnce() throws Exception {
        revisitPlan(false);
        GameLaunch game = Answers.launch("com.example.i8leave").game;
        Dialog before = ShadowDialog.getLatestDialog();
        close(game);
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertTrue(FloatingManager.getInstance().movedToBackground);
    }
}
