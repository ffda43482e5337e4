package com.cocos.runtime;

import com.cocos.game.CocosGameCoreHandle;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * The runtime's manager of game packages: they live in the app directory, each with its configuration file
 * (gameConfigPath, read through RuntimeConfig with the loaded core).
 */
public class GamePackageManager {
    public final CocosGameCoreHandle coreHandle;
    public final CacheStore cacheStore;
    public final ExecutorService executor;
    public final File appDir;
    public final String gameConfigPath;
    public final File cacheDir;

    public GamePackageManager(CocosGameCoreHandle coreHandle, CacheStore cacheStore, ExecutorService executor,
                              File appDir, String gameConfigPath, File cacheDir) {
        this.coreHandle = coreHandle;
        this.cacheStore = cacheStore;
        this.executor = executor;
        this.appDir = appDir;
        this.gameConfigPath = gameConfigPath;
        this.cacheDir = cacheDir;
    }
}
