/*
 * Exercises the personal center and its recent-play list under Robolectric. setUp points a server
 * routes object at three recent games, Alpha, Beta and Gamma, and each test sets the main-page
 * JSON before it opens the center. Screens are reached through Screens.open, and the tests wait on
 * view or view-model state with await instead of fixed delays. The tests cover the statistic text,
 * selecting and deleting recent games by long press, launching a remaining game, loading the next
 * page after a delete, and the error view with its retry.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter;

import static com.xiaomi.minigame.gameplatformlib.Screens.app;
import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static com.xiaomi.minigame.gameplatformlib.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.Screens;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.PersonalCenterActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.RecentPlayActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.PersonalCenterEmptyView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.PlatformRoutes;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    private static final String PKG = "com.example.game";
    private PlatformRoutes server;

    @Before
    public void setUp() throws Exception {
        Screens.bindServices();
        // install returns the routes object whose recentGames list and mainPage field the tests
        // change directly. Calling it for each test means every test starts from the three games
        // added below.
        server = PlatformRoutes.install();
        // The order matters: later assertions expect Alpha, Beta, Gamma in that order. The
        // lowercased name also forms the package, which the launch assertion matches as
        // com.example.beta.
        for (String name : new String[]{"Alpha", "Beta", "Gamma"}) {
            server.recentGames.add(new JSONObject().put("gameId", "id-" + name).put("gameName", name)
                    .put("gamePackage", "com.example." + name.toLowerCase()).put("playDesc", "today"));
        }
    }

    /**
     * Starts the center for PKG and returns the activity that open builds. Tests set
     * server.mainPage before calling this, so the first load already sees it.
     */
    private PersonalCenterActivity openPersonalCenter() {
        PersonalCenterActivity.start(app(), PKG, 12L);
        return open(PersonalCenterActivity.class);
    }

    /**
     * Reads tv_game_name from each attached child, so it reflects only rows that are laid out, not
     * the whole adapter. That is enough for the three rows or fewer checked here.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_game_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void recentGamesAreListedSelectedDeletedAndLaunched() throws Exception {
        // totalGame "3" and totalGameUnit " games", which has a leading space, are expected to be
        // joined into "3 games".
        server.mainPage = new JSONObject().put("statistic", new JSONObject().put("totalGame", "3").put("totalGameUnit", " games"));
        PersonalCenterActivity center = openPersonalCenter();
        await(() -> center.gameRecordView.playedGamesView.getText().toString().equals("3 games"));

        center.findViewById(R.id.tv_recent_game_view_all).performClick();
        RecentPlayActivity recent = open(RecentPlayActivity.class);
        RecyclerView list = recent.findViewById(R.id.rv_content);
        await(() -> list.getChildCount() == 3);
        assertEquals(List.of("Alpha", "Beta", "Gamma"), names(list));

        // The long click on the first row starts selection with Alpha. idle lets that state
        // settle, then a plain click on the third row adds Gamma, so the selected set holds 2.
        list.getChildAt(0).performLongClick();
        Screens.idle();
        list.getChildAt(2).performClick();
        Screens.idle();
        assertEquals(2, recent.viewModel.selectedSet.size());
        recent.findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming removes Alpha and Gamma. The list shrinks to Beta alone, the server list
        // drops from 3 to 1, and the delete bar is hidden again.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getChildCount() == 1);
        assertEquals(List.of("Beta"), names(list));
        assertEquals(1, server.recentGames.size());
        assertEquals(View.GONE, recent.findViewById(R.id.ll_delete).getVisibility());

        // Tapping go-play on Beta must start an ACTION_VIEW intent whose data string begins with
        // the game route for com.example.beta.
        list.getChildAt(0).findViewById(R.id.tv_go_play).performClick();
        Intent launch = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, launch.getAction());
        assertTrue(launch.getDataString(), launch.getDataString().startsWith("com.xiaomi.minigame://minigame.xiaomi.com/game/com.example.beta"));
    }

    @Test
    public void afterADeleteTheNextPageShowsEveryGameLeft() throws Exception {
        // Adds 19 more games, for 22 in all. The wait below expects the first load to hold 20 of
        // them.
        for (int i = 4; i <= 22; i++) {
            server.recentGames.add(new JSONObject().put("gameId", "id-" + i).put("gameName", "Game " + i)
                    .put("gamePackage", "com.example.game" + i).put("playDesc", "today"));
        }
        server.mainPage = new JSONObject().put("statistic", new JSONObject().put("totalGame", "22"));
        openPersonalCenter().findViewById(R.id.tv_recent_game_view_all).performClick();
        RecentPlayActivity recent = open(RecentPlayActivity.class);
        RecyclerView list = recent.findViewById(R.id.rv_content);
        await(() -> recent.viewModel.games.size() == 20);

        list.getChildAt(0).performLongClick();
        Screens.idle();
        recent.findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the delete result has posted and no load is running, so the scroll below
        // starts a new page load rather than being skipped.
        await(() -> recent.viewModel.deleteLiveData.getValue() != null && !recent.viewModel.loading);
        // Scrolling far past the end asks for the next page. 22 games minus the one deleted leaves
        // 21, and the wait passes only once every remaining game has reached viewModel.games.
        list.scrollBy(0, 100_000);
        await(() -> recent.viewModel.games.size() == 21);
    }

    @Test
    public void aFailedPageShowsTheErrorViewAndRetryLoadsIt() throws Exception {
        // mainPage is left unset here, and the first load is expected to end with the error view
        // visible in STATUS_ERROR.
        PersonalCenterActivity center = openPersonalCenter();
        await(() -> center.errorView.getVisibility() == View.VISIBLE
                && center.errorView.status == PersonalCenterEmptyView.STATUS_ERROR);

        // Setting the page only now means only the retry can see it. totalTime "5" and timeUnit
        // "h" are expected to be joined as "5h".
        server.mainPage = new JSONObject().put("statistic", new JSONObject().put("totalTime", "5").put("timeUnit", "h"));
        center.errorView.refreshButton.performClick();
        await(() -> center.errorView.getVisibility() == View.GONE);
        assertEquals("5h", center.gameRecordView.playTimeView.getText().toString());
    }
}
