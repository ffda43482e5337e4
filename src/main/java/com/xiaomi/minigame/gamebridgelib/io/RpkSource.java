package com.xiaomi.minigame.gamebridgelib.io;

import android.content.Context;

import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file of an installed game package (rpk), by its path in the package ("main.js",
 * "/sub/game.js"). A path that leaves the package is refused. The package lives in the app's
 * resource directory, so the context is only the caller's.
 */
public class RpkSource {
    public final Context context;
    public final String packageName;
    public final String path;

    public RpkSource(Context context, String packageName, String path) {
        this.context = context;
        this.packageName = packageName;
        this.path = path;
    }

    public File getFile() throws IOException {
        File root = GamePathUtils.getGameAppResourceDir(packageName);
        String relative = path == null ? "" : path;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        File file = new File(root, relative);
        String rootPath = root.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(rootPath)) {
            throw new FileNotFoundException("not in package " + packageName + ": " + path);
        }
        return file;
    }

    public InputStream openStream() throws IOException {
        return new FileInputStream(getFile());
    }

    public InputStream open() throws IOException {
        return openStream();
    }

    public InputStream getInputStream() throws IOException {
        return openStream();
    }
}
