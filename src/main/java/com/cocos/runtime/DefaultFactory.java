/*
 * Numbers the threads from 1 with an atomic counter shared across calls, and marks them daemon so
 * idle workers do not keep the process's VM from exiting.
 */
package com.cocos.runtime;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the registry's worker threads: daemon threads named "rt_registry_N".
 */
public class DefaultFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "rt_registry_" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
