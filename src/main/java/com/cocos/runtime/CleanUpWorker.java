/*
 * Walks a directory tree on whatever thread runs it and deletes each regular file whose last
 * change is older than a cutoff fixed at construction; directories themselves are kept. At the end
 * the listener hears onSuccess or onFailure once, unless the cancelled flag was set, either from
 * outside or by the walk when the thread is interrupted.
 */
package com.cocos.runtime;

import com.cocos.game.CocosGameRuntimeV2;

import java.io.File;

/**
 * Deletes the files under a directory that were last changed more than the given number of days ago. A
 * cancelled worker stops at the next file and reports nothing.
 */
public class CleanUpWorker implements Runnable {
    private final File dir;
    private final long expireBefore;
    private final CocosGameRuntimeV2.CleanUpExpiredTemporaryFilesListener listener;
    public volatile boolean cancelled;

    public CleanUpWorker(File dir, int days, CocosGameRuntimeV2.CleanUpExpiredTemporaryFilesListener listener) {
        this.dir = dir;
        // The cutoff is taken when the worker is built, not when it runs; 24L makes the product
        // long, so days of 30 gives 2,592,000,000 ms without int overflow.
        this.expireBefore = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            cleanUp(dir);
        } catch (SecurityException e) {
            // Only a SecurityException from listing or deleting reaches onFailure; a delete that
            // returns false is not reported.
            if (!cancelled && listener != null) {
                listener.onFailure(e);
            }
            return;
        }
        if (!cancelled && listener != null) {
            listener.onSuccess();
        }
    }

    private void cleanUp(File directory) {
        File[] children = directory.listFiles();
        // listFiles gives null for a non-directory or an I/O error, and that subtree is then
        // skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Checked before each child, so cancelling stops between files; an interrupt is turned
            // into the flag so run reports nothing.
            if (cancelled || Thread.currentThread().isInterrupted()) {
                cancelled = true;
                return;
            }
            if (child.isDirectory()) {
                cleanUp(child);
            } else if (child.lastModified() < expireBefore) {
                child.delete();
            }
        }
    }
}
