package com.xiaomi.minigame.gameplatformlib.settings.model;

import android.net.Uri;

import java.util.Objects;

/**
 * One installed game on the storage screen: its package, name, icon and the bytes its data takes.
 * Equal by package, so a selection survives a reload of the list.
 */
public class GameStorageModel {
    public final String packageName;
    public final String name;
    public final Uri iconUri;
    public long size;

    public GameStorageModel(String packageName, String name, Uri iconUri, long size) {
        this.packageName = packageName;
        this.name = name;
        this.iconUri = iconUri;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameStorageModel && Objects.equals(packageName, ((GameStorageModel) o).packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(packageName);
    }
}
