/*
 * Lazily created, process-wide holder of three executors, reached through `getInstance()` and the
 * accessor methods. A cached pool handles background work, a thread pool sized from the processor
 * count handles network work, and a `MainExecutor` posts tasks to the Android main thread.
 */
package com.xiaomi.gamecenter.sdk.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutors {
    public static AppExecutors instance;
    public final Executor backgroundExecutor;
    public final MainExecutor mainExecutor;
    public final ExecutorService networkExecutor;

    public static class MainExecutor implements Executor {
        /**
         * Bound to the main looper, so tasks run on the main thread whichever thread calls
         * `execute`.
         */
        public Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            this.handler.post(runnable);
        }

        /**
         * `delayMillis` is the wait in milliseconds before the runnable runs on the main thread.
         */
        public void executeDelay(Runnable runnable, long delayMillis) {
            this.handler.postDelayed(runnable, delayMillis);
        }
    }

    public AppExecutors() {
        int availableProcessors = Runtime.getRuntime().availableProcessors();

        // With 4 processors this gives 5 core threads and a maximum of 10. Idle threads above the
        // core count end after one second, and the queue has no capacity limit.
        this.networkExecutor = new ThreadPoolExecutor(availableProcessors + 1, (availableProcessors + 1) * 2, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());

        this.mainExecutor = new MainExecutor();

        // The cached pool reuses idle threads and creates new ones when none is free.
        this.backgroundExecutor = Executors.newCachedThreadPool();
    }

    /**
     * The check is repeated inside the lock so that two threads racing on first use create only
     * one instance.
     */
    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Executor backgroundIO() {
        return this.backgroundExecutor;
    }

    public boolean isMainThread() {
        // A thread with no looper gets null from `myLooper`, so this returns false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public MainExecutor mainIO() {
        return this.mainExecutor;
    }

    public ExecutorService networkIO() {
        return this.networkExecutor;
    }
}
