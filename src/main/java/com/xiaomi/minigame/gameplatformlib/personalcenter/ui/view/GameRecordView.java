/*
 * Fills four value-and-unit texts from a statistics model in one call. Each text is the value
 * followed directly by its unit, with no space. The four item areas are exposed as public fields,
 * and this class sets no click listeners on them.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.StatisticModel;

/**
 * The user's game record on the personal-center page: games played, play time, games paid for and
 * money spent, each a value with its unit. The four items are tappable.
 */
public class GameRecordView extends LinearLayout {
    public final View firstItemView;
    public final View secondItemView;
    public final View thirdItemView;
    public final View fourthItemView;
    public final TextView playedGamesView;
    public final TextView playTimeView;
    public final TextView consumedGamesView;
    public final TextView spendView;

    public GameRecordView(Context context) {
        this(context, null);
    }

    public GameRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.game_record_view, this, true);
        firstItemView = findViewById(R.id.cumulative_played_area);
        secondItemView = findViewById(R.id.play_time_area);
        thirdItemView = findViewById(R.id.consumed_games_area);
        fourthItemView = findViewById(R.id.cumulative_spend_area);
        playedGamesView = findViewById(R.id.tv_cumulative_played);
        playTimeView = findViewById(R.id.tv_play_time);
        consumedGamesView = findViewById(R.id.tv_consumed_games);
        spendView = findViewById(R.id.tv_cumulative_spend);
    }

    /**
     * The statistic must not be null. Each field goes through join, so a missing value or unit
     * never shows as the text "null".
     */
    public void setStatistic(StatisticModel statistic) {
        playedGamesView.setText(join(statistic.getTotalGame(), statistic.getTotalGameUnit()));
        playTimeView.setText(join(statistic.getTotalTime(), statistic.getTimeUnit()));
        consumedGamesView.setText(join(statistic.getTotalConsumeGame(), statistic.getTotalConsumeGameUnit()));
        spendView.setText(join(statistic.getTotalConsumeSpend(), statistic.getAmountUnit()));
    }

    /**
     * A missing value shows as 0.
     */
    private static String join(String value, String unit) {
        // A null or empty value becomes "0" and a null unit adds nothing: value "12" with unit "h"
        // gives "12h", and a null value with "h" gives "0h".
        return (TextUtils.isEmpty(value) ? "0" : value) + (unit == null ? "" : unit);
    }
}
