/*
 * Holds a game process's name, package and pid, plus an optional source, and converts it to and
 * from JSON with GsonUtils. Equality and the hash use only the name, package and pid, so changing
 * source never changes which entry an instance matches in a set or map.
 */
package com.xiaomi.minigame.gameplatformlib.floating.model;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;

import java.util.Objects;

/**
 * Which game runs in which process: what a game process tells the floating service, carried as
 * JSON under "service_process_info".
 */
public class GameProcessInfo {
    private String processName;
    private String pkg;
    private int pid;
    private String source;

    public GameProcessInfo(String processName, String pkg, int pid) {
        this.processName = processName;
        this.pkg = pkg;
        this.pid = pid;
    }

    /**
     * A null info gives null.
     */
    public static String toJson(GameProcessInfo info) {
        return info == null ? null : GsonUtils.toJson(info);
    }

    public static GameProcessInfo fromJson(String json) {
        // Null or empty text gives null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.fromJson(json, GameProcessInfo.class);
    }

    public String getProcessName() {
        return processName;
    }

    public String getPkg() {
        return pkg;
    }

    public int getPid() {
        return pid;
    }

    /**
     * pid is part of equality and the hash, so changing it after an instance is put in a HashSet,
     * or used as a HashMap key, makes it unreachable there.
     */
    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GameProcessInfo)) {
            return false;
        }
        GameProcessInfo other = (GameProcessInfo) o;
        return pid == other.pid && Objects.equals(processName, other.processName) && Objects.equals(pkg, other.pkg);
    }

    @Override
    public int hashCode() {
        return Objects.hash(processName, pkg, pid);
    }

    @Override
    public String toString() {
        return "GameProcessInfo{processName=" + processName + ", pkg=" + pkg + ", pid=" + pid + ", source=" + source + '}';
    }
}
