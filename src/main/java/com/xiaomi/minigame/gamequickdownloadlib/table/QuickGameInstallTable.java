/*
 * Room entity for quick_game_install_table, one row per installed quick game with its package
 * name, parameter string, app and game ids, name, icon, version code and name, size, description
 * and three time fields. Unlike the download record it is not Parcelable, so it is only stored and
 * read through Room.
 */
package com.xiaomi.minigame.gamequickdownloadlib.table;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = QuickGameInstallTable.TABLE_NAME)
public class QuickGameInstallTable {
    private static final String TAG = "QuickGameInstallTable";
    public static final String TABLE_NAME = "quick_game_install_table";
    public static final String TABLE_KEY_PACKAGE_NAME = "packageName";

    /**
     * Room assigns the id on insert, and 0 marks a row not yet saved.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = TABLE_KEY_PACKAGE_NAME)
    public String packageName;

    @ColumnInfo(name = "paramStr")
    public String paramStr;

    @ColumnInfo(name = "appId")
    public long appId;

    @ColumnInfo(name = "gameId")
    public String gameId;

    @ColumnInfo(name = "gameName")
    public String gameName;

    @ColumnInfo(name = "gameIcon")
    public String gameIcon;

    @ColumnInfo(name = "gameVersionCode")
    public int gameVersionCode;

    @ColumnInfo(name = "gameVersionName")
    public String gameVersionName;

    @ColumnInfo(name = "size")
    public long size;

    @ColumnInfo(name = "description")
    public String description;

    @ColumnInfo(name = "createTime")
    public long createTime;

    @ColumnInfo(name = "lastUpdateTime")
    public long lastUpdateTime;

    @ColumnInfo(name = "installTime")
    public long installTime;

    /**
     * Room builds rows through this no-argument constructor and then sets each public field.
     */
    public QuickGameInstallTable(){
    }

    @Ignore
    public QuickGameInstallTable(String packageName, String paramStr, long appId, String gameId, String gameName, String gameIcon, int gameVersionCode, String gameVersionName, long size, String description, long createTime, long lastUpdateTime, long installTime) {
        this.packageName = packageName;
        this.paramStr = paramStr;
        this.appId = appId;
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameIcon = gameIcon;
        this.gameVersionCode = gameVersionCode;
        this.gameVersionName = gameVersionName;
        this.size = size;
        this.description = description;
        this.createTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
        this.installTime = installTime;
    }
}
