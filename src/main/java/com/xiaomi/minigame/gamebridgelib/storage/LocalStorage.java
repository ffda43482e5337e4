/*
 * Binds a game's package name to its own private SharedPreferences file, named from that package,
 * and wraps the file in Store for string reads and writes. The application context is read from
 * the ApplicationGame singleton at construction, so each package name maps to exactly one file.
 */
package com.xiaomi.minigame.gamebridgelib.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;

/**
 * The platform's values kept for one game (privacy state, game id...), in store.
 */
public class LocalStorage {
    public final String packageName;
    public final Store store;

    public LocalStorage(String packageName) {
        this.packageName = packageName;
        Context context = ApplicationGame.getInstance().getApplication();
        this.store = new Store(context.getSharedPreferences("game_local_storage_" + packageName, Context.MODE_PRIVATE));
    }

    public static class Store {
        private final SharedPreferences preferences;

        public Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /**
         * null when nothing is stored under key.
         */
        public String readString(String key) {
            return preferences.getString(key, null);
        }

        public String getString(String key) {
            return readString(key);
        }

        public void putString(String key, String value) {
            // apply() writes to disk asynchronously, but the in-memory value is visible to
            // readString at once.
            preferences.edit().putString(key, value).apply();
        }
    }
}
