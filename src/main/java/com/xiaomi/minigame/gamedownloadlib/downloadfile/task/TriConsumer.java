package com.xiaomi.minigame.gamedownloadlib.downloadfile.task;

/**
 * A callback taking three values: for a DownloadFileTask update, the task, its progress in percent
 * and its total size in bytes.
 */
public interface TriConsumer<A, B, C> {
    void accept(A first, B second, C third);
}
