package com.xiaomi.minigame.gamebridgelib.bridge.file;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * A file a game names by uri ("internal://files/a.txt", "sdcard://..."), as the file features
 * read, write and list it.
 */
public abstract class Resource {
    public final String uri;

    protected Resource(String uri) {
        this.uri = uri;
    }

    /**
     * A uri other apps and the system can open (content:// or file://), or null.
     */
    public abstract Uri getUri();

    /**
     * A content:// uri of the app's file provider, or null when the file is not shareable.
     */
    public abstract Uri getContentUri();

    /**
     * The file behind the resource, or null.
     */
    public abstract File getFile();

    public abstract InputStream openInputStream() throws IOException;

    /**
     * Opens the resource for writing: at position when it is 0 or more, else at the end when
     * append is set, else from the start (truncating).
     */
    public abstract OutputStream openOutputStream(long position, boolean append) throws IOException;

    /**
     * The entries of a directory, or null when the resource is none.
     */
    public abstract List<ResourceInfo> list();

    public abstract ResourceInfo getInfo(boolean recursive);

    public abstract boolean delete() throws IOException;

    public abstract boolean mkdir(boolean recursive) throws IOException;

    public abstract boolean rmdir(boolean recursive) throws IOException;
}
