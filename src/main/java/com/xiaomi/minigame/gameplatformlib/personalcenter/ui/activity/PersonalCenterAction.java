package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.view.View;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.adapter.GuideItemClickListener;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.MainPageManager;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.PersonalCenterReportHelper;

/**
 * Work of the personal-center page by kind: 0 (run on the io executor) reads whether corner
 * markers are on and shows the message red dot accordingly; 2 (a tap on one of the four statistics
 * of the game record) reports it and shows or hides the note on how the statistics are counted.
 */
public final class PersonalCenterAction implements Runnable, GuideItemClickListener.OnItemClickListener {
    public final PersonalCenterActivity activity;
    public final int kind;

    public PersonalCenterAction(PersonalCenterActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.redDotEnabled = SystemSettings.getInstance().getBoolean("key_corner_markers_switch", true);
        Executors.ui().execute(new RedDotUpdateTask(activity, MainPageManager.getInstance().hasNewMessage));
    }

    @Override
    public final void onItemClick(int position, int type, String packageName) {
        PersonalCenterReportHelper.reportButtonClick(packageName,
                PersonalCenterReportHelper.gameRecordButtonWords[position]);
        MainPageManager manager = MainPageManager.getInstance();
        manager.showStatisticsDescription = !manager.showStatisticsDescription;
        activity.statisticsDescription.setVisibility(manager.showStatisticsDescription ? View.VISIBLE : View.GONE);
    }
}
