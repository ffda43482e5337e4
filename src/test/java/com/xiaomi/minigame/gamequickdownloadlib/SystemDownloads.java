package com.xiaomi.minigame.gamequickdownloadlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The system's download service behind Robolectric's DownloadManager: a queued download waits (pending, as the
 * system shows it) until the test lets the system fetch it, then it is written where the request says, marked
 * successful and announced with the system's DOWNLOAD_COMPLETE broadcast.
 */
@Implements(DownloadManager.class)
public class SystemDownloads extends ShadowDownloadManager {
    /** The ids queued in this test, in order. */
    public static final List<Long> queued = new CopyOnWriteArrayList<>();

    /**
     * A new test starts with no downloads, but the ids go on from the last one, as the system's never repeat: the
     * app's download engine outlives a test here and keeps its listeners by id.
     */
    @Resetter
    public static void reset() {
        long next = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "queueCounter");
        ShadowDownloadManager.reset();
        ReflectionHelpers.setStaticField(ShadowDownloadManager.class, "queueCounter", next);
        queued.clear();
    }

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        shadowOf(request).setStatus(DownloadManager.STATUS_PENDING);
        queued.add(id);
        return id;
    }

    private static DownloadManager manager() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The system has received part of the download. */
    public static void receive(long id, long bytes, long total) {
        ShadowRequest request = shadowOf(shadowOf(manager()).getRequest(id));
        request.setTotalSize(total);
        request.setBytesSoFar(bytes);
        request.setStatus(DownloadManager.STATUS_RUNNING);
    }

    /** The system gives the download up. */
    public static void fail(long id) {
        shadowOf(shadowOf(manager()).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
    }

    /** The system fetches the download into its destination and announces it. */
    public static void finish(long id) throws Exception {
        DownloadManager.Request request = shadowOf(manager()).getRequest(id);
        ShadowRequest shadow = shadowOf(request);
        File target = new File(shadow.getDestination().getPath());
        try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadow.setTotalSize(target.length());
        shadow.setBytesSoFar(target.length());
        shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        RuntimeEnvironment.getApplication().sendBroadcast(complete);
    }
}
