/*
 * Gives the file features a java.io view of one game uri. Each changing operation first calls
 * checkWritable, which ensures a file is bound and writable before the disk is touched. Reads use
 * plain file streams. Writes use a file stream, or a RandomAccessFile channel moved to the given
 * position. Listing and info build ResourceInfo entries under the same uri, which stays the game's
 * name for the file and is the base of every child uri.
 */
package com.xiaomi.minigame.gamebridgelib.bridge.file;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.List;

/**
 * A resource that is a file (mFile, null when the uri names no file) under the directory root of
 * its uri space. The root itself can not be deleted; a resource that is not writable (a file of the
 * game package) can only be read.
 */
public class FileResource extends Resource {
    public final File root;
    public final File mFile;
    public final boolean writable;

    /**
     * Resources made through this constructor can be changed.
     */
    public FileResource(File root, File file, String uri) {
        this(root, file, uri, true);
    }

    public FileResource(File root, File file, String uri, boolean writable) {
        super(uri);
        this.root = root;
        this.mFile = file;
        this.writable = writable;
    }

    /**
     * Missing file is checked first, so an unbound resource reports not found rather than
     * read-only. Every caller that changes the disk runs this first, so mFile is non-null after it
     * returns.
     */
    private void checkWritable() throws IOException {
        if (mFile == null) {
            throw new FileNotFoundException(uri);
        }
        if (!writable) {
            throw new IOException("read-only: " + uri);
        }
    }

    @Override
    public Uri getUri() {
        return mFile == null ? null : Uri.fromFile(mFile);
    }

    /**
     * Through the app's file provider, authority "<app package>.file".
     */
    @Override
    public Uri getContentUri() {
        if (mFile == null) {
            return null;
        }
        Context context = ApplicationGame.getInstance().getApplication();
        // FileProvider throws IllegalArgumentException for a file outside its configured paths,
        // which becomes null here, meaning not shareable.
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".file", mFile);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public File getFile() {
        return mFile;
    }

    @Override
    public InputStream openInputStream() throws IOException {
        if (mFile == null) {
            throw new FileNotFoundException(uri);
        }
        return new FileInputStream(mFile);
    }

    /**
     * Appends with append; otherwise writes from position when it is above 0, keeping the rest of
     * the file, else replaces the file.
     */
    @Override
    public OutputStream openOutputStream(long position, boolean append) throws IOException {
        checkWritable();
        if (!append && position > 0) {
            // RandomAccessFile does not truncate. Writing 3 bytes at position 10 of a 20-byte file
            // leaves bytes 13 to 19 as they were, and a position past the end grows the file.
            RandomAccessFile file = new RandomAccessFile(mFile, "rw");
            file.seek(position);
            return Channels.newOutputStream(file.getChannel());
        }
        // Without append, position 0 or below truncates the file before writing.
        return new FileOutputStream(mFile, append);
    }

    @Override
    public List<ResourceInfo> list() {
        return listResources();
    }

    public List<ResourceInfo> listResources() {
        // A missing file or a plain file gives null, not an empty list.
        if (mFile == null || !mFile.isDirectory()) {
            return null;
        }
        List<ResourceInfo> infos = new ArrayList<>();
        File[] files = mFile.listFiles();
        // listFiles gives null on an I/O error, which yields an empty list here.
        if (files != null) {
            String base = uri.endsWith("/") ? uri : uri + "/";
            for (File file : files) {
                ResourceInfo info = ResourceInfo.create(file, base + file.getName(), false);
                if (info != null) {
                    infos.add(info);
                }
            }
        }
        return infos;
    }

    @Override
    public ResourceInfo getInfo(boolean recursive) {
        return mFile == null ? null : ResourceInfo.create(mFile, uri, recursive);
    }

    @Override
    public boolean delete() throws IOException {
        checkWritable();
        // Only plain files are removed here; directories go through rmdir.
        if (!mFile.exists()) {
            throw new FileNotFoundException("file not found: " + uri);
        }
        if (mFile.isDirectory()) {
            throw new IOException("is a directory: " + uri);
        }
        return mFile.delete();
    }

    @Override
    public boolean mkdir(boolean recursive) throws IOException {
        checkWritable();
        // mkdir and mkdirs return false, with no exception, when the directory already exists or
        // can not be made.
        return recursive ? mFile.mkdirs() : mFile.mkdir();
    }

    /**
     * Without recursive only an empty directory goes.
     */
    @Override
    public boolean rmdir(boolean recursive) throws IOException {
        checkWritable();
        if (!mFile.isDirectory()) {
            throw new FileNotFoundException("no directory: " + uri);
        }
        // File.equals compares paths, so the root is recognized when mFile carries the same path
        // as root.
        if (mFile.equals(root)) {
            throw new IOException("can not remove " + uri);
        }
        return recursive ? FileUtils.deleteFiles(mFile) : mFile.delete();
    }
}
