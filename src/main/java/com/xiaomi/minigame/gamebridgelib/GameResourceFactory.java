/*
 * Maps the uris a game's script uses to files and back. createFromUri matches a uri prefix to a
 * root directory and accepts the file only if its canonical path stays inside that root.
 * createFromFile reverses this by taking the path relative to each root. The two methods share
 * tmpFiles, so a tmp uri issued by createFromFile resolves back in createFromUri only on the same
 * instance.
 */
package com.xiaomi.minigame.gamebridgelib;

import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.file.FileResource;
import com.xiaomi.minigame.gamebridgelib.bridge.file.IResourceFactory;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The files of one game as its script names them: "internal://files/", "internal://cache/",
 * "internal://tmp/" and "internal://mass/" in the game's data directory, and "/path" in the
 * installed game package (read only). A file elsewhere (e.g. on external storage) that the game is
 * handed gets a uri of its own under "internal://tmp/". A uri that leaves its directory names
 * nothing.
 */
public class GameResourceFactory implements IResourceFactory {
    public static final String FILES = "internal://files/";
    public static final String CACHE = "internal://cache/";
    public static final String TMP = "internal://tmp/";
    public static final String MASS = "internal://mass/";

    /**
     * All five directories are resolved once, from the package name, in the constructor.
     */
    public final String packageName;
    public final File filesDir;
    public final File cacheDir;
    public final File tmpDir;
    public final File massDir;
    public final File packageDir;
    /**
     * Files outside the game's directories, by the tmp uri they were given.
     */
    private final ConcurrentHashMap<String, File> tmpFiles = new ConcurrentHashMap<>();

    public GameResourceFactory(String packageName) {
        this.packageName = packageName;
        filesDir = GamePathUtils.getGameDataFiles(packageName);
        cacheDir = GamePathUtils.getGameDataCache(packageName);
        tmpDir = GamePathUtils.getGameDataTmp(packageName);
        massDir = GamePathUtils.getGameDataMass(packageName);
        packageDir = GamePathUtils.getGameAppResourceDir(packageName);
    }

    /**
     * Gives the absolute path, which is not canonicalized, so symbolic links and ".." stay as
     * written.
     */
    public static String toPath(File dir) {
        return dir.getAbsolutePath();
    }

    @Override
    public Resource createFromUri(String uri) {
        // Registered tmp uris are checked before tmpDir, so a registered uri wins over a file with
        // the same path inside tmpDir.
        if (uri.startsWith(TMP)) {
            File tmpFile = tmpFiles.get(uri);
            if (tmpFile != null) {
                return new FileResource(tmpFile.getParentFile(), tmpFile, uri);
            }
        }
        String[] prefixes = {FILES, CACHE, TMP, MASS};
        File[] roots = {filesDir, cacheDir, tmpDir, massDir};
        for (int i = 0; i < prefixes.length; i++) {
            if (uri.startsWith(prefixes[i]) || uri.equals(prefixes[i].substring(0, prefixes[i].length() - 1))) {
                // The data directories are writable, while the package directory below is opened
                // read-only.
                return create(roots[i], uri, uri.length() > prefixes[i].length() ? uri.substring(prefixes[i].length()) : "", true);
            }
        }
        // "/res/x.png" maps to packageDir/res/x.png. Any other form of uri gives null.
        if (uri.startsWith("/")) {
            return create(packageDir, uri, uri.substring(1), false);
        }
        return null;
    }

    private static Resource create(File root, String uri, String path, boolean writable) {
        // An empty path names the root itself.
        File file = path.isEmpty() ? root : new File(root, path);
        return inside(root, file) ? new FileResource(root, file, uri, writable) : null;
    }

    private static boolean inside(File root, File file) {
        try {
            String rootPath = root.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator stops a sibling such as ".../files2" from counting as inside
            // ".../files".
            return filePath.equals(rootPath) || filePath.startsWith(rootPath + File.separator);
        } catch (IOException e) {
            // A path that cannot be canonicalized is treated as outside the root.
            return false;
        }
    }

    /**
     * The resource of a file with the uri the game knows it by; a file outside the game's
     * directories is given a new "internal://tmp/" uri.
     */
    @Override
    public Resource createFromFile(File file) {
        String[] prefixes = {FILES, CACHE, TMP, MASS};
        File[] roots = {filesDir, cacheDir, tmpDir, massDir};
        // The roots are tried in a fixed order and the first one that contains the file gives its
        // uri.
        for (int i = 0; i < prefixes.length; i++) {
            String relative = relativePath(roots[i], file);
            if (relative != null) {
                // The relative path already uses '/' separators, so it can be appended to the
                // prefix directly.
                return new FileResource(roots[i], file, prefixes[i] + relative);
            }
        }
        String relative = relativePath(packageDir, file);
        if (relative != null) {
            return new FileResource(packageDir, file, "/" + relative, false);
        }
        // Reusing a uri already issued gives one outside file the same uri across calls. The match
        // uses File.equals, which compares path strings.
        for (java.util.Map.Entry<String, File> entry : tmpFiles.entrySet()) {
            if (entry.getValue().equals(file)) {
                return new FileResource(file.getParentFile(), file, entry.getKey());
            }
        }
        // A random UUID segment before the file's name keeps two outside files with the same name
        // apart.
        String uri = TMP + UUID.randomUUID() + "/" + file.getName();
        // Registering the uri here is what lets createFromUri resolve it later.
        tmpFiles.put(uri, file);
        return new FileResource(file.getParentFile(), file, uri);
    }

    private static String relativePath(File root, File file) {
        try {
            String rootPath = root.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (filePath.equals(rootPath)) {
                return "";
            }
            if (filePath.startsWith(rootPath + File.separator)) {
                // With root /data/g/files, the file /data/g/files/a/b gives "a/b".
                return filePath.substring(rootPath.length() + 1).replace(File.separatorChar, '/');
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Same as createFromFile.
     */
    public Resource getResourceByFile(File file) {
        return createFromFile(file);
    }

    /**
     * Same as createFromFile.
     */
    public Resource fromFile(File file) {
        return createFromFile(file);
    }

    public Resource fromUri(String uri) {
        return getResource(uri);
    }
}
