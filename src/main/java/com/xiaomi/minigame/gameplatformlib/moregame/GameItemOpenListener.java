/*
 * Handles a tap on a game tile. It reports the click with the game's package, tries to open the
 * game's deep link from the holder's activity, then notifies the holder's item listener.
 */
package com.xiaomi.minigame.gameplatformlib.moregame;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.datareport.FeatureDataReportManager;
import com.xiaomi.minigame.gameplatformlib.moregame.bean.GameInfo;

import java.util.HashMap;

public final class GameItemOpenListener implements View.OnClickListener {
    private final GameInfo gameInfo;
    private final MoreGameAdapter.ViewHolder holder;

    public GameItemOpenListener(MoreGameAdapter.ViewHolder holder, GameInfo gameInfo) {
        this.holder = holder;
        this.gameInfo = gameInfo;
    }

    @Override
    public void onClick(View view) {
        // The click report is sent before the link is checked, so a tile with an empty link still
        // counts as clicked.
        String gamePackage = gameInfo.getGamePackage();
        HashMap<String, String> data = new HashMap<>();
        data.put("host_page", "more_quick_game_dialog");
        data.put("object_name", "minigame");
        data.put("stage", "minigame_running");
        data.put("rec_pkg_name", gamePackage);
        FeatureDataReportManager.getInstance().reportClick(GameResourceManager.getInstance().packageName, data);
        String gameLink = gameInfo.getGameLink();
        if (TextUtils.isEmpty(gameLink)) {
            Log.e("MoreGameAdapter", "openGame: deep link is empty");
        } else {
            // The holder's context must be an Activity or this cast throws. A finishing or
            // destroyed activity only gets a log line.
            Activity activity = (Activity) holder.context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                AppUtils.startDeepLink(activity, AppUtils.convertHapLink(gameLink));
            } else {
                Log.e("MoreGameAdapter", "openGame: activity invalid");
            }
        }
        // Runs whether or not the game opened, so in the dialog the tile's listener dismisses it
        // even after an empty-link error.
        MoreGameAdapter.OnGameItemClickListener listener = holder.listener;
        if (listener != null) {
            listener.onGameItemClick();
        }
    }
}
