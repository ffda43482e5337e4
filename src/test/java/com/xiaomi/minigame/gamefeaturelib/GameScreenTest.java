/*
 * Covers how a launched game leaves its screen and how cloud configs reach it. The capsule bar's
 * close button depends on the revisit plan served by PlatformRoutes. When the plan may show, a
 * RevisitDialog offers staying, the plan's deep link or leaving; when it may not, the game goes to
 * the background at once. The third test answers the config route by the request's package header
 * and runs the common config job as the scheduler would. It then launches the game, shows its
 * guide and launches it again. Leaving is observed through FloatingManager's moved-to-background
 * flag and the activities the app starts.
 */
package com.xiaomi.minigame.gamefeaturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.jobservice.GameJobService;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamecloudconfiglib.CloudConfigJob;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view.BaseGuideView;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;
import com.xiaomi.minigame.gameplatformlib.revisit.RevisitDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.PlatformRoutes;
import standin.StandInServer;

/**
 * The game screen around a launched game: leaving it through the capsule bar's close button, which asks first
 * when the app that sent the player has a revisit plan (stay, go back there, or leave); the platform's cloud
 * configs read where the game screen reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /** The revisit plan the platform's server gives for launches from the app that sent the player. */
    private static void revisitPlan(boolean canShow) throws Exception {
        // Only canShow differs between tests; the texts are checked against the dialog's views and
        // the deep link against the started activity.
        PlatformRoutes.install().revisitPlan = new JSONObject().put("canShow", canShow).put("title", "Back to the arcade?")
                .put("description", "Your arcade tickets are waiting.").put("positiveText", "Back")
                .put("negativeText", "Leave").put("deepLink", "arcade://home");
    }

    /** The app's stores outlive a test in the JVM: the common config this test's job stored goes with it. */
    @After
    public void forgetTheCommonConfig() {
        CacheManager.getCache("common_cloud_config").remove("apkDesc");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void close(GameLaunch game) {
        // iv_close is the capsule bar's close button; the looper runs afterwards so the dialog or
        // the move to the background has happened before the test checks.
        game.rootView().findViewById(com.xiaomi.minigame.gameruntimelib.R.id.iv_close).performClick();
        GameLaunch.idle();
    }

    @Test
    public void theExitDialogLetsThePlayerStayGoBackOrLeave() throws Exception {
        revisitPlan(true);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName arcade = new ComponentName("com.example.arcade", "com.example.arcade.HomeActivity");
        // An activity that handles VIEW intents with the arcade scheme, so the plan's deep link
        // resolves when the player goes back there.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(arcade);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("arcade");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(arcade, filter);
        GameLaunch game = Answers.launch("com.example.i8exit").game;

        close(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RevisitDialog && dialog.isShowing());
        assertEquals("Back to the arcade?", text(dialog, com.xiaomi.minigame.gameplatformlib.R.id.tv_title));
        assertEquals("Your arcade tickets are waiting.", text(dialog, com.xiaomi.minigame.gameplatformlib.R.id.revisit_dialog_description));
        assertEquals("Back", text(dialog, com.xiaomi.minigame.gameplatformlib.R.id.tv_confirm));
        assertEquals("Leave", text(dialog, com.xiaomi.minigame.gameplatformlib.R.id.tv_cancel));
        // Stay: the dialog goes, the game stays in front.
        dialog.cancel();
        GameLaunch.idle();
        assertFalse(FloatingManager.getInstance().movedToBackground);

        close(game);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.xiaomi.minigame.gameplatformlib.R.id.tv_confirm).performClick();
        GameLaunch.idle();
        // Back starts the deep link and also leaves the game screen.
        assertEquals("arcade://home", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(FloatingManager.getInstance().movedToBackground);

        // The game's activity is resumed after the previous leave, before it is closed a third
        // time.
        game.game().onResume();
        close(game);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(com.xiaomi.minigame.gameplatformlib.R.id.tv_cancel)).performClick();
        GameLaunch.idle();
        // The earlier started activity was taken by getNextStartedActivity, so null here means
        // Leave started nothing new.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(FloatingManager.getInstance().movedToBackground);
    }

    @Test
    public void withoutAPlanToOfferTheGameLeavesAtOnce() throws Exception {
        revisitPlan(false);
        GameLaunch game = Answers.launch("com.example.i8leave").game;
        Dialog before = ShadowDialog.getLatestDialog();
        close(game);
        // The latest dialog is unchanged, so no revisit dialog was made.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertTrue(FloatingManager.getInstance().movedToBackground);
    }
    @Test
    public void theCloudConfigsReachTheGuideAndTheNextLaunch() throws Exception {
        String pkg = "com.example.i8config";
        // The config server: a game's platform config for the game screen that names its package, the common config
        // for the scheduled job.
        StandInServer.get().route("/api/config/cloud", call -> {
            try {
                // Requests that carry this game's package in curr_package_name get its platform
                // config, with the full version's package and an experiment list; any other
                // request, such as the common config job's, gets apkDesc.
                JSONObject data = pkg.equals(call.header("curr_package_name"))
                        ? new JSONObject().put("apkPackageName", pkg).put("expInfo",
                        "{\"expIdList\":\"exp-7\",\"experiments\":[{\"params\":{\"guide\":\"b\"}}]}")
                        : new JSONObject().put("apkDesc", "Forty more levels in the full version.");
                return StandInServer.Reply.json(new JSONObject().put("code", 200).put("data", data));
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
        });
        InstallGuideTest.store(pkg);
        GameLaunch.serveExample(pkg, "portrait");
        // The common config job, as the job scheduler starts it.
        GameJobService jobs = Robolectric.setupService(GameJobService.class);
        // The job is started directly with CloudConfigJob.JOB_ID, and the wait below ends when the
        // service marks it finished, so apkDesc is stored before the game launches.
        jobs.onStartJob(new JobParameters(null, null, CloudConfigJob.JOB_ID, null, null, null, 0, false, false, false,
                null, null, null));
        GameLaunch.await(() -> shadowOf(jobs).getIsJobFinished());

        Answers game = new Answers(GameLaunch.open(pkg));
        // The platform config arrives after launch; it is in once the cloud cache maps the package
        // to the apkPackageName sent above.
        game.until(() -> pkg.equals(CacheManager.getCache("cloud_cache").getString(pkg, null)));
        game.call("service.internal.apkinstallguide", "showInstallGuide", new JSONObject().put("type", 3), "guide");
        game.until(() -> GameLaunch.find(game.game.rootView(), BaseGuideView.class) != null);
        BaseGuideView guide = GameLaunch.find(game.game.rootView(), BaseGuideView.class);
        // The guide's description comes from the common config, not from the app store's short
        // description that store() sets up.
        assertEquals("Forty more levels in the full version.",
                ((TextView) guide.findViewById(R.id.game_desc)).getText().toString());

        // The experiments of the platform config go with the next launch.
        GameLaunch.open(pkg);
        // exp-7 is the expIdList inside the expInfo string; the expected id is read only after the
        // second open.
        assertEquals("exp-7", GameResourceManager.getInstance().getCommonParamBean().getExpId());
    }
}
