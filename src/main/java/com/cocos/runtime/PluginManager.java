package com.cocos.runtime;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * The runtime's manager of engine plugins, which live in the plugin directory.
 */
public class PluginManager {
    public final ExecutorService executor;
    public final CacheStore cacheStore;
    public final File pluginDir;

    public PluginManager(ExecutorService executor, CacheStore cacheStore, File pluginDir) {
        this.executor = executor;
        this.cacheStore = cacheStore;
        this.pluginDir = pluginDir;
    }
}
