/*
 * Turns item indexes from a RecyclerViewExposureTracker into per-game exposure reports. Mode 0
 * reads the dialog's recent list, and any other mode reads the guess list.
 */
package com.xiaomi.minigame.gameplatformlib.moregame;

import com.xiaomi.minigame.gameplatformlib.common.RecyclerViewExposureTracker;
import com.xiaomi.minigame.gameplatformlib.moregame.bean.GameInfo;

import java.util.ArrayList;

public final class ItemExposureListener implements RecyclerViewExposureTracker.OnItemExposedListener {
    private final int mode;
    private final MoreGameDialog dialog;

    public ItemExposureListener(MoreGameDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onItemExposed(int exportIndex) {
        // Nothing is reported while the chosen section's adapter is still null.
        switch (mode) {
            case 0:
                if (dialog.recentAdapter != null) {
                    ArrayList gameList = dialog.recentAdapter.gameList;
                    // An index outside the list gives null, for example 5 when the list holds 3
                    // games, and reportExposure drops null without reporting.
                    GameInfo gameInfo = exportIndex >= 0 && exportIndex < gameList.size()
                            ? (GameInfo) gameList.get(exportIndex) : null;
                    dialog.reportExposure(gameInfo);
                }
                break;

            default:
                if (dialog.guessAdapter != null) {
                    ArrayList gameList = dialog.guessAdapter.gameList;
                    GameInfo gameInfo = exportIndex >= 0 && exportIndex < gameList.size()
                            ? (GameInfo) gameList.get(exportIndex) : null;
                    dialog.reportExposure(gameInfo);
                }
                break;
        }
    }
}
