package com.xiaomi.minigame.gameruntimelib.platform.display.helper;

import com.xiaomi.minigame.gameruntimelib.platform.display.view.CapsuleView;

import java.lang.ref.WeakReference;

/**
 * Runs 3 s after the menu was opened with auto fold on: collapses it again.
 */
public class AutoCollapseTask implements Runnable {
    public WeakReference viewRef;

    @Override
    public void run() {
        CapsuleView view = viewRef == null ? null : (CapsuleView) viewRef.get();
        if (view == null) {
            return;
        }
        MenuBarStatus status = view.menuBarStatus;
        if (!status.collapsed && status.autoFold) {
            view.updateMenuLayout();
            status.refreshPoint(view.pointIcon);
        }
    }
}
