package com.xiaomi.minigame.gamebaselib.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The app's executors: ui() posts to the main thread; the others run work off it. db() and the install
 * executors run one task at a time, in order.
 */
public class Executors {
    private static final UiExecutor UI = new UiExecutor();
    private static final ExecutorService IO = java.util.concurrent.Executors.newCachedThreadPool();
    private static final ExecutorService DB = java.util.concurrent.Executors.newSingleThreadExecutor();
    private static final ExecutorService DOWNLOAD = java.util.concurrent.Executors.newFixedThreadPool(3);
    private static final ExecutorService APP_DOWNLOAD_INSTALL = java.util.concurrent.Executors.newSingleThreadExecutor();
    private static final ExecutorService APP_SUB_DOWNLOAD_INSTALL = java.util.concurrent.Executors.newSingleThreadExecutor();

    private Executors() {
    }

    public static UiExecutor ui() {
        return UI;
    }

    public static Executor io() {
        return IO;
    }

    public static Executor db() {
        return DB;
    }

    public static Executor download() {
        return DOWNLOAD;
    }

    public static Executor appDownloadInstall() {
        return APP_DOWNLOAD_INSTALL;
    }

    public static Executor appSubDownloadInstall() {
        return APP_SUB_DOWNLOAD_INSTALL;
    }

    public static class UiExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }

        /**
         * Runs the command on the main thread after the delay. Cancelling the returned future before then
         * keeps it from running.
         */
        public Future<?> executeWithDelay(Runnable command, long delayMillis) {
            FutureTask<Void> task = new FutureTask<>(command, null);
            handler.postDelayed(task, delayMillis);
            return task;
        }
    }
}
