package com.u3d.webglhost.audio;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;

/**
 * The thread the host's audio-manager calls run on. runSync waits (at most 2 s) for a call to
 * finish.
 */
public final class AudioWorker {
    private static AudioWorker instance;

    private final Handler handler;
    private Runnable pending;

    private AudioWorker() {
        HandlerThread thread = new HandlerThread("HostAudio");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized AudioWorker getInstance() {
        if (instance == null) {
            instance = new AudioWorker();
        }
        return instance;
    }

    public void runSync(Runnable action) {
        CountDownLatch latch = new CountDownLatch(1);
        synchronized (this) {
            handler.post(() -> {
                synchronized (this) {
                    pending = action;
                }
                runWithLatch(this, latch);
            });
        }
        try {
            latch.await(2, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the call handed to the worker and opens the latch, even when the call throws.
     */
    public static void runWithLatch(AudioWorker worker, CountDownLatch latch) {
        Runnable action;
        synchronized (worker) {
            action = worker.pending;
            worker.pending = null;
        }
        try {
            if (action != null) {
                action.run();
            }
        } finally {
            latch.countDown();
        }
    }
}
