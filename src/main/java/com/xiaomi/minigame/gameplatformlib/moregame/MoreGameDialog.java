/*
 * Bottom-sheet dialog that fetches two game lists, recently played and recommended, and shows
 * itself only after both requests have ended. onCreate binds the views, sizes the window and
 * starts both requests on the io executor. Each callback marks its side finished, then either
 * fills its list with a MoreGameAdapter plus an exposure tracker or shows its fail tip, and calls
 * showIfReady. The last callback to finish shows the dialog and reports one exposure, or dismisses
 * it with a toast when neither list had data. The requests begin in onCreate, so they run only
 * once the dialog has been created.
 */
package com.xiaomi.minigame.gameplatformlib.moregame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gamefeaturelib.R;
import com.xiaomi.minigame.gamefeaturelib.datareport.ContentBuilder;
import com.xiaomi.minigame.gamefeaturelib.datareport.FeatureDataReportManager;
import com.xiaomi.minigame.gamefeaturelib.datareport.PlatformReportHelper;
import com.xiaomi.minigame.gameplatformlib.common.RecyclerViewExposureTracker;
import com.xiaomi.minigame.gameplatformlib.moregame.bean.GameInfo;
import com.xiaomi.minigame.gameplatformlib.moregame.net.MoreGameApi;
import com.xiaomi.minigame.gameplatformlib.moregame.net.MoreGameRequestTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MoreGameDialog extends Dialog {
    public final String source;
    /**
     * Section code: 0 is the recent list and RECENT_CODE + 1 is the guess list, as passed to
     * MoreGameClickListener, DismissOnItemClickListener and ItemExposureListener.
     */
    public static final int RECENT_CODE = 0;
    public final Context context;

    public RecyclerView recentGameList;
    public TextView recentGameFailTip;
    public View recentGameSeeAll;
    public RecyclerView guessLikeList;
    public TextView guessLikeFailTip;
    public View guessSeeAll;

    /**
     * Each finished flag is set by its request on success or error, and each has-data flag only by
     * a non-empty success. showIfReady reads all four, and shown and reported keep it from acting
     * or reporting twice.
     */
    public boolean recentFinished;
    public boolean guessFinished;
    public boolean shown;
    public boolean reported;
    public boolean recentHasData;
    public boolean guessHasData;
    /**
     * Adapters and trackers stay null for a section whose request failed or came back empty;
     * ItemExposureListener checks the adapters and dismiss checks the trackers.
     */
    public MoreGameAdapter recentAdapter;
    public MoreGameAdapter guessAdapter;

    public RecyclerViewExposureTracker recentExposureTracker;
    public RecyclerViewExposureTracker guessExposureTracker;

    /**
     * Section words in the order their lists got data, sent as button_word in the dialog exposure;
     * the list is synchronized because both request callbacks append to it.
     */
    public final List buttonWords = Collections.synchronizedList(new ArrayList<String>());

    public MoreGameDialog(Context context, String source) {
        super(context, R.style.GuideDialogStyle);
        this.context = context;
        this.source = source;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.xiaomi.minigame.gameplatformlib.R.layout.dialog_more_game);
        recentGameList = findViewById(com.xiaomi.minigame.gameplatformlib.R.id.recent_game_list);
        recentGameFailTip = findViewById(com.xiaomi.minigame.gameplatformlib.R.id.recent_game_fail_tip);
        recentGameSeeAll = findViewById(com.xiaomi.minigame.gameplatformlib.R.id.recent_game_see_all);
        guessLikeList = findViewById(com.xiaomi.minigame.gameplatformlib.R.id.guess_you_like_list);
        guessLikeFailTip = findViewById(com.xiaomi.minigame.gameplatformlib.R.id.guess_you_like_fail_tip);
        guessSeeAll = findViewById(com.xiaomi.minigame.gameplatformlib.R.id.guess_see_all);

        // Both lists scroll sideways in a single row.
        recentGameList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        guessLikeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(com.xiaomi.minigame.gameplatformlib.R.style.BottomDialogAnimation);
            Resources res = context.getResources();
            int screenOrientation = res.getConfiguration().orientation;
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Portrait spans the full width, while any other orientation uses the fixed landscape
            // width resource; height always wraps the content.
            layoutParams.width = screenOrientation == Configuration.ORIENTATION_PORTRAIT ? ViewGroup.LayoutParams.MATCH_PARENT :
                    res.getDimensionPixelSize(com.xiaomi.minigame.gameplatformlib.R.dimen.personal_assets_dialog_width_landscape);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            // Lets the window extend past the screen limits and lays content out behind the
            // navigation bar, so the bottom sheet can reach the screen edge.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            // Dark mode dims what is behind the dialog more heavily, 0.6 against 0.3.
            window.setDimAmount(DarkThemeUtil.isDarkMode() ? 0.6f : 0.3f);
        }

        recentGameSeeAll.setOnClickListener(new MoreGameClickListener(this, RECENT_CODE));
        guessSeeAll.setOnClickListener(new MoreGameClickListener(this, RECENT_CODE+1));

        // request type 1 loads the recently played games
        Executors.io().execute(new MoreGameRequestTask(source, new MoreGameApi.Callback<List<GameInfo>>() {
            @Override
            public void onSuccess(List<GameInfo> gameInfoList) {
                // The finished flag is set first on every path, so showIfReady counts this request
                // as done whether it brought games or not.
                recentFinished = true;
                if (null != gameInfoList && !gameInfoList.isEmpty()) {
                    recentHasData = true;
                    buttonWords.add("recently_game");
                    toggleEmptyState(MoreGameDialog.this, recentGameList, recentGameFailTip, recentGameSeeAll, false);
                    recentAdapter = new MoreGameAdapter(
                        gameInfoList,
                        "recently_game",
                        context,
                        new DismissOnItemClickListener(MoreGameDialog.this, RECENT_CODE)
                    );
                    recentGameList.setAdapter(recentAdapter);
                    // The null check keeps at most one tracker per list if this callback runs
                    // again.
                    if (recentExposureTracker == null) {
                        recentExposureTracker = new RecyclerViewExposureTracker(
                                recentGameList,
                                new ItemExposureListener(MoreGameDialog.this, RECENT_CODE));
                        recentExposureTracker.start();
                    }
                } else {
                    toggleEmptyState(MoreGameDialog.this, recentGameList, recentGameFailTip, recentGameSeeAll, true);
                }
                // Called from all four callbacks; only the one that finds both sides finished goes
                // further.
                showIfReady(MoreGameDialog.this);
            }

            @Override
            public void onError() {
                // An error is shown the same way as an empty list: the fail tip is visible and the
                // list and see-all button are hidden.
                recentFinished = true;
                toggleEmptyState(MoreGameDialog.this, recentGameList, recentGameFailTip, recentGameSeeAll, true);
                showIfReady(MoreGameDialog.this);
            }
        }, 1));

        // request type 0 loads the recommended games
        Executors.io().execute(new MoreGameRequestTask(source, new MoreGameApi.Callback<List<GameInfo>>() {
            @Override
            public void onSuccess(List<GameInfo> gameInfoList) {
                // Mirrors the recent-games callback for the guess list, using the guess_like word
                // and code RECENT_CODE + 1.
                guessFinished = true;
                if (null != gameInfoList && !gameInfoList.isEmpty()) {
                    guessHasData = true;
                    buttonWords.add("guess_like");
                    toggleEmptyState(MoreGameDialog.this, guessLikeList, guessLikeFailTip, guessSeeAll, false);
                    guessAdapter = new MoreGameAdapter(
                        gameInfoList,
                        "guess_like",
                        context,
                        new DismissOnItemClickListener(MoreGameDialog.this, RECENT_CODE+1)
                    );
                    guessLikeList.setAdapter(guessAdapter);
                    if (guessExposureTracker == null) {
                        guessExposureTracker = new RecyclerViewExposureTracker(
                                guessLikeList,
                                new ItemExposureListener(MoreGameDialog.this, RECENT_CODE+1));
                        guessExposureTracker.start();
                    }
                } else {
                    toggleEmptyState(MoreGameDialog.this, guessLikeList, guessLikeFailTip, guessSeeAll, true);
                }
                showIfReady(MoreGameDialog.this);
            }

            @Override
            public void onError() {
                guessFinished = true;
                toggleEmptyState(MoreGameDialog.this, guessLikeList, guessLikeFailTip, guessSeeAll, true);
                showIfReady(MoreGameDialog.this);
            }
        }, 0));
    }

    // Shows the dialog once both requests have finished, or closes it when neither returned data.
    public static void showIfReady(final MoreGameDialog moreGameDialog) {
        // Example: recent succeeds with games first, so guessFinished is still false and nothing
        // happens. When the guess request then fails, both flags are true and recentHasData is
        // true, so the exposure is reported and show() runs.
        if (moreGameDialog.recentFinished && moreGameDialog.guessFinished && !moreGameDialog.shown) {
            final Context context = moreGameDialog.context;
            // A non-Activity context, or a finishing or destroyed activity, leaves shown false,
            // and the dialog is neither shown nor dismissed.
            if (context != null && context instanceof Activity) {
                final Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Set before branching so that both the show outcome and the dismiss outcome
                    // block any further call.
                    moreGameDialog.shown = true;
                    if (moreGameDialog.recentHasData || moreGameDialog.guessHasData) {
                        if (!moreGameDialog.reported) {
                            moreGameDialog.reported = true;
                            ContentBuilder builder = new ContentBuilder();
                            // This is the list's toString in arrival order, for example
                            // [recently_game, guess_like] when both sections are filled.
                            builder.put("button_word", moreGameDialog.buttonWords.toString());
                            FeatureDataReportManager.getInstance().reportExpose(moreGameDialog.source, PlatformReportHelper.buildExposeParams(
                                    "more_quick_game_dialog", "minigame", "minigame_running", "normal", builder.data.toString()));
                        }
                        moreGameDialog.show();
                    } else {
                        // Neither section had games, so the dialog is closed and the user sees
                        // only the fail toast.
                        moreGameDialog.dismiss();
                        Toast.makeText(context, com.xiaomi.minigame.gameplatformlib.R.string.guess_you_like_game_fail_tip, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * isEmpty true hides the list and its see-all button and shows the fail tip; false does the
     * reverse.
     */
    public static void toggleEmptyState(MoreGameDialog moreGameDialog, RecyclerView gameList, TextView gameFailTip, View seeAll, boolean isEmpty) {
        gameList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        gameFailTip.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        seeAll.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Reports a click on a see-all button, with word naming the section: recently_game or
     * guess_like.
     */
    public final void reportSeeAll(String word) {
        ContentBuilder builder = new ContentBuilder();
        builder.put("button_word", word);
        FeatureDataReportManager.getInstance().reportClick(source, PlatformReportHelper.buildClickParams(
                "more_quick_game_dialog", "view_more",  "minigame_running", "normal", builder.data.toString()));
    }

    /**
     * Reports one game as seen, tagged with its package. ItemExposureListener passes null for an
     * index outside the list, and null sends nothing.
     */
    public final void reportExposure(GameInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("host_page", "more_quick_game_dialog");
        data.put("object_name", "minigame");
        data.put("stage", "minigame_running");
        data.put("rec_pkg_name", gameInfo.getGamePackage());
        FeatureDataReportManager.getInstance().reportExpose(source, data);
    }

    @Override
    public final void dismiss() {
        // Stops both exposure trackers before the window closes; a section that never got data has
        // no tracker, hence the null checks.
        if (recentExposureTracker != null) {
            recentExposureTracker.stop();
        }
        if (guessExposureTracker != null) {
            guessExposureTracker.stop();
        }
        super.dismiss();
    }
}
