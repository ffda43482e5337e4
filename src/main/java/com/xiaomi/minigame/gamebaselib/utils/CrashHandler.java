/*
 * Fans out uncaught exceptions to registered listeners, then hands each one to whatever default
 * handler was installed before. The single instance is created lazily through HOLDER on the first
 * getDefault or getInstance call. Its constructor is what installs it as the process-wide default
 * handler, so nothing is intercepted until that first call. Listeners are added and removed under
 * listenerSetLock and read as a snapshot when a crash arrives.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashSet;
import java.util.Set;

/**
 * 崩溃捕获异常捕获处理
 */
public final class CrashHandler implements UncaughtExceptionHandler {

    public static final class HOLDER {
        private static final CrashHandler INSTANCE = new CrashHandler();

        private HOLDER() {
        }

        public static CrashHandler getInstance() {
            return HOLDER.INSTANCE;
        }
    }

    private final Object listenerSetLock;
    private final Set<ExceptionListener> listeners;

    @Nullable
    private static UncaughtExceptionHandler defaultThreadHandler;

    public interface ExceptionListener {
        void handler(@NonNull CrashHandler handler, @NonNull Thread thread, @NonNull Throwable throwable);
    }

    @NonNull
    public static CrashHandler getDefault() {
        return HOLDER.getInstance();
    }

    private CrashHandler() {
        listenerSetLock = new Object();
        listeners = new HashSet<>();
        if (defaultThreadHandler == null) {
            defaultThreadHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (defaultThreadHandler != this)
                Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void addListener(@Nullable ExceptionListener listener) {
        if (listener == null) return;
        synchronized (listenerSetLock) {
            listeners.add(listener);
        }
    }

    public void removeListener(@Nullable ExceptionListener listener) {
        if (listener == null) return;
        synchronized (listenerSetLock) {
            listeners.remove(listener);
        }
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        // The set is copied under the lock and the listeners are called outside it, so a listener
        // can add or remove listeners without affecting this loop. HashSet gives no call order. An
        // exception thrown by a listener leaves the method before the remaining listeners and the
        // saved handler run.
        HashSet<ExceptionListener> arrayList;
        synchronized (listenerSetLock) {
            arrayList = new HashSet<>(listeners);
        }
        for (ExceptionListener handler : arrayList) {
            handler.handler(this, thread, throwable);
        }
        if (defaultThreadHandler != null) {
            defaultThreadHandler.uncaughtException(thread, throwable);
        }
    }
}
