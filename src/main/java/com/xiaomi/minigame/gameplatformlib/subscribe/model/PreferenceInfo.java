package com.xiaomi.minigame.gameplatformlib.subscribe.model;

/**
 * One message template row of the subscribe dialog: its id, name and switch (1 on, 0 off).
 */
public class PreferenceInfo {
    private final String id;
    private final String preferenceName;
    private final int preferenceStatus;

    public PreferenceInfo(String id, String preferenceName, int preferenceStatus) {
        this.id = id;
        this.preferenceName = preferenceName;
        this.preferenceStatus = preferenceStatus;
    }

    public String getId() {
        return id;
    }

    public String getPreferenceName() {
        return preferenceName;
    }

    public int getPreferenceStatus() {
        return preferenceStatus;
    }
}
