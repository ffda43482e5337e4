/*
 * Tracks dialogs through weak references so that one call can dismiss every dialog still alive
 * without keeping any of them from being garbage collected. References compare by the identity of
 * their dialog, so a freshly built reference finds an existing entry. All access to the set takes
 * the class-level lock. dismissAll copies and empties the set under that lock, then dismisses
 * outside it, calling dismiss directly on the main thread and posting it to Executors.ui() from
 * other threads. HOLDER keeps one shared instance, yet the public constructor allows more
 * managers, and all of them share the same class lock.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.app.Dialog;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.executor.Executors;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Dialog 管理类。
 * 保存每一个 Dialog 的弱引用，同时开放关闭所有 Dialog 的接口。
 */
public final class DialogManager {
    /**
     * 触发清除弱引用列表中 Dialog 为空项的操作的阀值
     */
    private static final int TRIGGER_CLEAR_SET_COUNT_SIZE = 5;
    private static final String TAG = "DialogManager";
    /**
     * Entries whose dialog has been collected stay here until clearRecord or clear removes them.
     */
    private final Set<IdentityWeakRef<Dialog>> mRecordDialog;

    public DialogManager() {
        mRecordDialog = new HashSet<>();
    }

    public static DialogManager getInstance() {
        return HOLDER.getDialogManager();
    }

    /**
     * 移除弱引用列表中已被释放的 Dialog
     */
    private void clearRecord() {
        // The lock is the class object, shared by every DialogManager instance. The callers in
        // this class already hold it, and Java monitors are reentrant.
        synchronized (DialogManager.class) {
            final Iterator<IdentityWeakRef<Dialog>> it = mRecordDialog.iterator();
            while (it.hasNext()) {
                final IdentityWeakRef<Dialog> ref = it.next();
                // Keeps only references whose dialog is still reachable. Null and cleared
                // references are removed.
                if ((ref != null) && (ref.get() != null)) {
                    continue;
                }
                it.remove();
            }
        }
    }

    /**
     * 添加需要管理的弹窗
     */
    public void addDialog(@NonNull final Dialog dialog) {
        synchronized (DialogManager.class) {
            final IdentityWeakRef<Dialog> ref = new IdentityWeakRef<>(dialog);
            // contains relies on IdentityWeakRef.equals, which compares referents with ==, so
            // adding the same dialog again returns early.
            if (mRecordDialog.contains(ref)) {
                return;
            }
            mRecordDialog.add(ref);
            // Pruning starts only once the set holds five or more entries, so up to four stale
            // references can remain until a later add or remove.
            if (mRecordDialog.size() >= TRIGGER_CLEAR_SET_COUNT_SIZE) {
                clearRecord();
            }
        }
    }

    /**
     * 清空管理弹窗列表
     */
    public void clear() {
        synchronized (DialogManager.class) {
            mRecordDialog.clear();
        }
    }

    /**
     * 安全关闭弹窗
     */
    private void dismissSafety(@NonNull final Dialog dialog) {
        if (!dialog.isShowing()) {
            return;
        }

        dialog.dismiss();
    }

    /**
     * Entry for runnables posted from elsewhere: dismisses the dialog on the given manager if it is showing.
     */
    public static void handleDialog(DialogManager manager, Dialog dialog) {
        manager.dismissSafety(dialog);
    }

    /**
     * 关闭所有弹窗
     */
    public void dismissAll() {
        final Set<IdentityWeakRef<Dialog>> copiedDialogs;
        synchronized (DialogManager.class) {
            // Copying and clearing under the lock, then dismissing outside it, means a dismiss
            // listener that calls addDialog or removeDialog cannot change the set being iterated.
            copiedDialogs = new HashSet<>(mRecordDialog);
            mRecordDialog.clear();
        }
        for (final IdentityWeakRef<Dialog> ref : copiedDialogs) {
            if (ref == null) {
                continue;
            }
            final Dialog dialog = ref.get();
            if ((dialog == null) || !dialog.isShowing()) {
                continue;
            }
            // On the main thread the dialog is dismissed at once. From other threads the call is
            // posted and runs later, and dismissSafety re-checks isShowing at that point.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dismissSafety(dialog);
            } else {
                Executors.ui().execute(() -> dismissSafety(dialog));
            }
        }
        LogUtils.i(TAG, "dialog manager dismiss has been executed...");
    }

    /**
     * 移除需要管理的弹窗
     * @param dialog 需要的管理的弹窗
     */
    public void removeDialog(@Nullable final Dialog dialog) {
        // A null dialog is ignored rather than wrapped in a reference to null.
        if (dialog == null) {
            return;
        }

        synchronized (DialogManager.class) {
            final IdentityWeakRef<Dialog> ref = new IdentityWeakRef<>(dialog);
            // Removal works because the new reference equals the stored one whenever both point to
            // the same dialog object.
            mRecordDialog.remove(ref);
            if (mRecordDialog.size() >= TRIGGER_CLEAR_SET_COUNT_SIZE) {
                clearRecord();
            }
        }
    }

    /**
     * 单例持有类
     */
    public static final class HOLDER {
        /**
         * Created by the static initializer the first time HOLDER is used. The JVM runs class
         * initialization once and thread-safely.
         */
        private static final DialogManager INSTANCE;

        static {
            INSTANCE = new DialogManager();
        }

        private HOLDER() {
        }

        public static DialogManager getDialogManager() {
            return INSTANCE;
        }
    }

    /**
     * 用于 Set 中保存的引用。使用对象的 == 判断是否相等，哈希值取对象的 identityHashCode。
     */
    public static final class IdentityWeakRef<T> extends WeakReference<T> {

        public IdentityWeakRef(final T referent) {
            super(referent);
        }

        @Override
        public boolean equals(@Nullable final Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof IdentityWeakRef)) {
                return false;
            }

            final IdentityWeakRef<?> item = (IdentityWeakRef<?>) obj;
            final T t1 = get();
            final Object t2 = item.get();
            // Once either referent has been collected, two distinct references are never equal, so
            // a cleared entry can no longer be matched.
            return (t1 != null) && (t2 != null) && t1 == t2;
        }

        @Override
        public int hashCode() {
            final T t = get();
            // Cleared references hash to 0.
            return (t != null) ? System.identityHashCode(t) : 0;
        }
    }
}
