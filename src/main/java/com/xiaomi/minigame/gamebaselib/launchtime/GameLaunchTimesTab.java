package com.xiaomi.minigame.gamebaselib.launchtime;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the launch counts of games: how often a game was launched, and whether as a trial play (1).
 */
@Entity(tableName = GameLaunchTimesTab.TABLE_NAME)
public class GameLaunchTimesTab {
    public static final String TABLE_NAME = "game_launch_times_table";

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "package_name")
    public String packageName;

    @ColumnInfo(name = "launch_times")
    public int launchTimes;

    @ColumnInfo(name = "trail_play")
    public int trailPlay;

    public GameLaunchTimesTab(String packageName, int launchTimes, int trailPlay) {
        this.packageName = packageName;
        this.launchTimes = launchTimes;
        this.trailPlay = trailPlay;
    }
}
