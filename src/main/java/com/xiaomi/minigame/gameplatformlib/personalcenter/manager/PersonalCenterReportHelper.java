package com.xiaomi.minigame.gameplatformlib.personalcenter.manager;

import android.text.TextUtils;

import com.xiaomi.minigame.gamefeaturelib.datareport.ContentBuilder;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;

/**
 * Analytics of the personal-center page (host page "mine_center") and of the recent-play page.
 */
public class PersonalCenterReportHelper {
    private static final String PAGE = "mine_center";
    private static final String STAGE = "game_on_background";

    /**
     * The button words of the four statistics of the game record, in their order on the page.
     */
    public static final String[] gameRecordButtonWords = {"cumulative_played", "play_time", "consumed_games",
            "cumulative_spend"};

    public static void reportButtonExpose(String pkgName, String buttonWord) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        MainProcessPlatformReportManager.getInstance().reportExpose(pkgName, PAGE, buttonWord, STAGE, "normal",
                content(buttonWord));
    }

    public static void reportButtonClick(String pkgName, String buttonWord) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        MainProcessPlatformReportManager.getInstance().reportClick(pkgName, PAGE, buttonWord, STAGE, "normal",
                content(buttonWord));
    }

    /**
     * The keep-level tip: its link tapped, or (close) the tip closed.
     */
    public static void reportKeepLevelClick(String pkgName, String buttonWord, boolean close) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        MainProcessPlatformReportManager.getInstance().reportClick(pkgName, PAGE, "keep_level_tip", STAGE,
                close ? "close" : "normal", content(buttonWord));
    }

    /**
     * A game of the recent-play list tapped; position counts from 1.
     */
    public static void reportRecentGameClick(int position, String source, String gamePackage) {
        ContentBuilder builder = new ContentBuilder();
        builder.put("button_word", gamePackage);
        builder.putPosition(position);
        MainProcessPlatformReportManager.getInstance().reportClick(gamePackage, "recent_play",
                TextUtils.isEmpty(source) ? "recent_game" : source, STAGE, "normal", builder.json.toString());
    }

    private static String content(String buttonWord) {
        ContentBuilder builder = new ContentBuilder();
        builder.put("button_word", buttonWord);
        return builder.json.toString();
    }
}
