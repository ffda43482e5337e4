package com.cocos.runtime;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * The runtime's manager of the users' storage: the user directory and the cache directory beside it, handed
 * to every game handle it creates.
 */
public class UserManager {
    public final ExecutorService executor;
    public final File cacheDir;
    public final File userDir;

    public UserManager(ExecutorService executor, File cacheDir, File userDir) {
        this.executor = executor;
        this.cacheDir = cacheDir;
        this.userDir = userDir;
    }
}
