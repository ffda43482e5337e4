/*
 * Moves a preload chain's work between threads. submit queues a task on a single background
 * thread, and deliverError and deliverEntity post an outcome to the main looper, where it reaches
 * the chain given to attach. With no chain attached, an outcome that arrives is dropped.
 */
package com.u3d.webglhost.dynamicres.preload;

import android.os.Handler;
import android.os.Looper;

import com.u3d.webglhost.dynamicres.entity.ResourceEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the steps of one chain on a background thread and hands its outcome back on the main
 * thread.
 */
public class PreloadResourceDispatcher {
    private final boolean downloadEnabled;
    /**
     * A single thread, so submitted tasks run in the order they were submitted and never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by attach and read on the main thread when an outcome arrives; while it is null,
     * outcomes are ignored.
     */
    private DefaultPreloadChain chain;

    public PreloadResourceDispatcher(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    void attach(DefaultPreloadChain chain) {
        this.chain = chain;
    }

    public void submit(PreloadTask task) {
        executor.execute(() -> dispatchTask(this, task));
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void deliverError(Throwable error) {
        mainHandler.post(() -> handleError(this, error));
    }

    public void deliverEntity(ResourceEntity entity) {
        mainHandler.post(() -> handleEntity(this, entity));
    }

    /**
     * Runs the task on the executor thread; the task catches its own step's exceptions and routes
     * them to that step's error handling.
     */
    public static void dispatchTask(PreloadResourceDispatcher dispatcher, PreloadTask task) {
        task.run();
    }

    public static void handleError(PreloadResourceDispatcher dispatcher, Throwable error) {
        if (dispatcher.chain != null) {
            dispatcher.chain.deliverFailure(error);
        }
    }

    public static void handleEntity(PreloadResourceDispatcher dispatcher, ResourceEntity entity) {
        if (dispatcher.chain != null) {
            dispatcher.chain.deliverSuccess(entity);
        }
    }
}
