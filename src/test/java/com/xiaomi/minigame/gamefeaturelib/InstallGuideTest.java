/*
 * Exercises the install guide that a launched game asks for through
 * service.internal.apkinstallguide. AppStoreRoutes serves the full version's details, and a
 * registered store activity receives its deep link. store sets these up and is also called by
 * GameMenuItemsTest and GameScreenTest. A showInstallGuide call answers on its callback twice:
 * content code 0 when the guide is shown, then content code 1 when one of the guide's buttons
 * closes it. The tests read the guide's views, the activity started for the store page, and the
 * full-screen trailer activity with the result it hands back to the guide.
 */
package com.xiaomi.minigame.gamefeaturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamefeaturelib.internal.video.GameVideoView;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.model.GameMediaItem;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.GameMediaFullScreenActivity;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view.BaseGuideView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import standin.AppStoreRoutes;
import standin.StandInServer;

/**
 * service.internal.apkinstallguide: a launched game shows the install guide of its full version (the app store's
 * details of it from the stand-in), the guide's buttons continue the game or open the store's page of the full
 * version, and a second guide in one session is not shown.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallGuideTest {

    /** The app store: the full version's details and deep link, and a store app that opens such links. */
    static void store(String pkg) throws Exception {
        AppStoreRoutes store = AppStoreRoutes.get();
        // apkSize 52_428_800 bytes is 50 × 1_048_576, which the guide shows as Size 50.00M; the
        // one screenshot gives the media strip one item.
        store.apps.put(pkg, new JSONObject().put("packageName", pkg).put("gameName", "Example Game HD")
                .put("shortDesc", "More levels, no waiting.").put("versionName", "3.1").put("apkSize", 52_428_800L)
                .put("gameLabel", "Official")
                .put("tag", new JSONArray().put(new JSONObject().put("name", "Puzzle"))
                        .put(new JSONObject().put("name", "Casual")).put(new JSONObject().put("name", "Offline")))
                .put("screenShot", new JSONArray().put(new JSONObject().put("url", "http://127.0.0.1:9/shot1.png"))));
        store.deepLinks.put(pkg, "mimarket://details?id=" + pkg);
        Application app = RuntimeEnvironment.getApplication();
        // Registering an activity with a VIEW filter on the deep link's scheme lets the store link
        // resolve to it.
        ComponentName market = new ComponentName("com.xiaomi.market", "com.xiaomi.market.ui.AppDetailActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mimarket");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, filter);
    }

    @Test
    public void theGuideShowsTheFullVersionAndItsInstallButtonOpensTheStorePage() throws Exception {
        store("com.example.i8guide");
        Answers game = Answers.launch("com.example.i8guide");
        game.call("service.internal.apkinstallguide", "showInstallGuide", new JSONObject().put("type", 1), "guide");
        game.until(() -> GameLaunch.find(game.game.rootView(), BaseGuideView.class) != null);
        // The shown answer is awaited only after the looper clock has moved 500 ms past the
        // guide's appearance.
        game.advance(Duration.ofMillis(500));
        JSONObject shown = game.await("guide").getJSONObject("content");
        assertEquals(0, shown.getInt("code"));
        // type comes back as the string 1 although it was sent as a number.
        assertEquals("1", shown.getString("type"));

        BaseGuideView guide = GameLaunch.find(game.game.rootView(), BaseGuideView.class);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals("Example Game HD", text(guide, R.id.game_name));
        assertEquals("More levels, no waiting.", text(guide, R.id.game_desc));
        assertEquals("Size 50.00M", text(guide, R.id.pkg_size));
        assertEquals("Version 3.1", text(guide, R.id.game_version));
        // Three tags are stored and two tag views are expected; -1 marks a guide with no tag flow
        // view.
        assertEquals(2, guide.findViewById(R.id.tag_flow) == null ? -1
                : ((com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view.TagFlowLayout)
                guide.findViewById(R.id.tag_flow)).tagViews.size());

        TextView install = guide.findViewById(R.id.install_apk);
        assertEquals("Install the full version", install.getText().toString());
        install.performClick();
        // The same guide callback answers a second time, now with code 1, and the guide view has
        // left the root.
        assertEquals(1, game.await("guide").getJSONObject("content").getInt("code"));
        assertNull(GameLaunch.find(game.game.rootView(), BaseGuideView.class));
        game.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mimarket://details?id=com.example.i8guide", market.getDataString());
    }

    @Test
    public void aBadTypeIsRefusedAndTheGuideShowsOncePerSession() throws Exception {
        store("com.example.i8guideonce");
        Answers game = Answers.launch("com.example.i8guideonce");
        game.call("service.internal.apkinstallguide", "showInstallGuide", new JSONObject().put("type", 7), "bad");
        // Type 7 is refused at once with code 202 at the top level of the answer, not inside
        // content.
        assertEquals(202, game.await("bad").getInt("code"));

        game.call("service.internal.apkinstallguide", "showInstallGuide", new JSONObject().put("type", 3), "guide");
        game.until(() -> GameLaunch.find(game.game.rootView(), BaseGuideView.class) != null);
        game.advance(Duration.ofMillis(500));
        assertEquals(0, game.await("guide").getJSONObject("content").getInt("code"));
        BaseGuideView guide = GameLaunch.find(game.game.rootView(), BaseGuideView.class);
        // Continue closes the guide as install does, answering code 1 on the guide callback.
        guide.findViewById(R.id.continue_game).performClick();
        assertEquals(1, game.await("guide").getJSONObject("content").getInt("code"));

        game.call("service.internal.apkinstallguide", "showInstallGuide", new JSONObject().put("type", 3), "again");
        JSONObject again = game.await("again").getJSONObject("content");
        // A second request in the same session is turned down with content code 200 and the
        // message below.
        assertEquals(200, again.getInt("code"));
        assertEquals("guide not allowed now", again.getString("msg"));
    }

    @Test
    public void theGuidesTrailerPlaysFullScreenAndComesBackWhereItStopped() throws Exception {
        store("com.example.i8trailer");
        // A video entry next to the one screenshot makes the media strip two items long, with the
        // video first.
        AppStoreRoutes.get().apps.get("com.example.i8trailer").put("videos",
                new JSONObject().put("url", StandInServer.get().url("/files/trailer.mp4")).put("cover", ""));
        Answers game = Answers.launch("com.example.i8trailer");
        game.call("service.internal.apkinstallguide", "showInstallGuide", new JSONObject().put("type", 1), "guide");
        game.until(() -> GameLaunch.find(game.game.rootView(), BaseGuideView.class) != null);
        game.advance(Duration.ofMillis(500));
        BaseGuideView guide = GameLaunch.find(game.game.rootView(), BaseGuideView.class);
        RecyclerView strip = guide.findViewById(R.id.recyclerViewMedia);
        assertEquals(2, strip.getAdapter().getItemCount());
        GameVideoView preview = strip.getChildAt(0).findViewById(R.id.videoView);
        // The inline preview plays muted.
        assertTrue(preview.muted);
        assertEquals(ShadowVideoView.START, shadowOf(preview.videoView).getCurrentVideoState());

        strip.getChildAt(0).performClick();
        // Tapping the video opens GameMediaFullScreenActivity for a result with request code
        // 10001; the test builds that activity from the recorded intent itself.
        ShadowActivity.IntentForResult opened = shadowOf(game.game.game()).getNextStartedActivityForResult();
        assertEquals(10001, opened.requestCode);
        GameMediaFullScreenActivity full = Robolectric.buildActivity(GameMediaFullScreenActivity.class, opened.intent)
                .setup().get();
        GameLaunch.idle();
        GameVideoView video = GameLaunch.find(full.viewPager, GameVideoView.class);
        assertEquals(StandInServer.get().url("/files/trailer.mp4"), shadowOf(video.videoView).getVideoURIString());
        // Seeking to 4_000 ms and then pausing sets the position that the close button hands back.
        video.seekTo(4_000);
        full.findViewById(R.id.btn_play).performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video.videoView).getCurrentVideoState());

        full.findViewById(R.id.btn_close).performClick();
        assertTrue(full.isFinishing());
        Intent result = shadowOf(full).getResultIntent();
        // The result carries item position 0 and the playback time 4_000.
        assertEquals(0, result.getIntExtra("initial_position", -1));
        assertEquals(4_000, result.getIntExtra("video_position", -1));
        shadowOf(game.game.game()).receiveResult(opened.intent, Activity.RESULT_OK, result);
        // Delivering the result to the game's activity writes 4_000 back into the guide's first
        // media item.
        assertEquals(4_000, ((GameMediaItem) guide.mediaItems.get(0)).getPosition());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
