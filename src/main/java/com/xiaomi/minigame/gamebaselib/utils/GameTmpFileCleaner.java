/*
 * Records temporary files per package name and deletes them on a background executor.
 * TmpFileObserver watches a directory and adds or removes full paths in sTmpFileCleanMap as files
 * are created, modified, moved in, deleted or moved out. clean builds a TmpFileCleanRunnable,
 * whose constructor registers it in sRunningCleanTaskMap and cancels any earlier task for the same
 * package, then queues it on Executors.db(). The runnable deletes each recorded path, stops when
 * cancelled, and drops its registry entry only if it is still the current one.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.os.FileObserver;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.executor.Executors;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 游戏清理废弃文件的工具类
 */
public class GameTmpFileCleaner {
    private static final String TAG = "GameTmpFileCleaner";
    /**
     * Maps a package name to its paths; each set is backed by a ConcurrentHashMap, so the observer
     * can add paths while a cleaner iterates.
     */
    private static Map<String, Set<String>> sTmpFileCleanMap;
    /**
     * Holds at most one task per package; a newer task replaces and cancels the older one.
     */
    private static Map<String, TmpFileCleanRunnable> sRunningCleanTaskMap;

    /**
     * 添加清理任务，已有的同包名任务会被取消
     */
    public static synchronized void addCleanTask(@Nullable String pkgName, @Nullable TmpFileCleanRunnable runnable) {
        if (!TextUtils.isEmpty(pkgName) && runnable != null) {
            // Cancellation only sets a flag; a task that is already running stops before its next
            // file.
            removeCleanTask(pkgName);
            getRunningCleanTaskMap().put(pkgName, runnable);
        }
    }

    private static synchronized void addToTmpFileSet(String pkgName, String tmpFilePath) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(tmpFilePath)) {
            return;
        }
        Set<String> tmpPathSet = getTmpFileCleanSet(pkgName);
        if (tmpPathSet == null) {
            // Iterators over this set are weakly consistent, so run never gets a
            // ConcurrentModificationException while the observer changes the set.
            tmpPathSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
        }
        tmpPathSet.add(tmpFilePath);
        // For a new set this put is what makes it visible; for an existing set it stores the same
        // object again.
        getTmpFileCleanMap().put(pkgName, tmpPathSet);
    }

    private static synchronized void removeFromTmpFileSet(String pkgName, String tmpFilePath) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(tmpFilePath)) {
            return;
        }
        Set<String> tmpFileSet = getTmpFileCleanSet(pkgName);
        if (tmpFileSet == null) {
            return;
        }
        tmpFileSet.remove(tmpFilePath);
    }

    /**
     * 清理某包名下的废弃文件
     */
    public static void clean(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // The constructor registers the task before it is queued, so a later clean for the same
        // package can cancel it even before it starts.
        Executors.db().execute(new TmpFileCleanRunnable(pkgName));
    }

    public static class TmpFileCleanRunnable implements Runnable {

        private final String mPkgName;
        /**
         * Volatile, so the worker thread sees a cancel made from another thread.
         */
        private volatile boolean mCanceled = false;

        public TmpFileCleanRunnable(String pkgName) {
            mPkgName = pkgName;
            // Registers after mPkgName is set, so the map never holds a task without its package.
            addCleanTask(pkgName, this);
        }

        public void cancel() {
            synchronized (this) {
                mCanceled = true;
            }
        }

        @Override
        public void run() {
            if (mCanceled || TextUtils.isEmpty(mPkgName)) {
                return;
            }
            Set tmpFileSet = getTmpFileCleanSet(mPkgName);
            if (tmpFileSet != null) {
                try {
                    // Walks the live set; paths added during the walk may or may not be visited.
                    for (Object o : tmpFileSet) {
                        String tmpFile = (String) o;
                        if (mCanceled) {
                            break;
                        }
                        FileUtils.deleteFiles(new File(tmpFile));
                    }
                } catch (Exception e) {
                }
            }
            synchronized (GameTmpFileCleaner.class) {
                // Compares by identity, so a newer task that replaced this one keeps its entry.
                if (getRunningCleanTaskMap().get(mPkgName) == this) {
                    getRunningCleanTaskMap().remove(mPkgName);
                }
            }
        }
    }

    /**
     * 监听临时目录的文件变化，记录或移除需要清理的文件
     */
    public static class TmpFileObserver extends FileObserver {

        private final String mPkgName;
        private final String mTmpPath;
        private static final int MASK = FileObserver.CREATE
                | FileObserver.DELETE
                | FileObserver.MODIFY
                | FileObserver.MOVED_FROM
                | FileObserver.MOVED_TO;

        public TmpFileObserver(String pkgName, String tmpPath) {
            super(tmpPath, MASK);
            mPkgName = pkgName;
            mTmpPath = tmpPath;
        }

        public TmpFileObserver(String pkgName, @NonNull File tmpDir) {
            // Adds a trailing separator so that mTmpPath + path forms the full path, e.g. "tmp/" +
            // "a.bin".
            this(pkgName, tmpDir.getPath() + File.separator);
        }

        @Override
        public void onEvent(int event, @Nullable String path) {
            // Masking with ALL_EVENTS removes flag bits such as the directory flag, so events on
            // directories still match the cases below.
            int action = event & ALL_EVENTS;
            switch (action) {
                case FileObserver.CREATE:
                case FileObserver.MODIFY:
                case FileObserver.MOVED_TO:
                    addToTmpFileSet(mPkgName, mTmpPath + path);
                    break;
                case FileObserver.DELETE:
                case FileObserver.MOVED_FROM:
                    removeFromTmpFileSet(mPkgName, mTmpPath + path);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取废弃文件map
     */
    @NonNull
    public synchronized static Map<String, Set<String>> getTmpFileCleanMap() {
        // Synchronized lazy creation, so concurrent first callers share one map.
        if (sTmpFileCleanMap == null) {
            sTmpFileCleanMap = new ConcurrentHashMap<>();
        }
        return sTmpFileCleanMap;
    }

    /**
     * 获取对应包名的废弃文件
     *
     * @param pkgName 包名
     */
    @Nullable
    private static Set<String> getTmpFileCleanSet(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        return getTmpFileCleanMap().get(pkgName);
    }

    /**
     * 移除并取消对应包名的清理任务
     */
    public static void removeCleanTask(@Nullable String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            // ConcurrentHashMap.remove is atomic, so only one caller gets the task back and
            // cancels it.
            TmpFileCleanRunnable runnable = getRunningCleanTaskMap().remove(pkgName);
            if (runnable != null) {
                runnable.cancel();
            }
        }
    }

    /**
     * 获取清理任务map
     */
    @NonNull
    public synchronized static Map<String, TmpFileCleanRunnable> getRunningCleanTaskMap() {
        if (sRunningCleanTaskMap == null) {
            sRunningCleanTaskMap = new ConcurrentHashMap<>();
        }
        return sRunningCleanTaskMap;
    }
}
