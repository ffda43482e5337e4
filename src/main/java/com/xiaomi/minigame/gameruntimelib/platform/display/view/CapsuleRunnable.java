/*
 * Runs one of two deferred actions on a CapsuleView's notification view, chosen by type. Type 0
 * collapses the notification view and decides whether its content and the view itself stay
 * visible. Any other type expands it and restarts a 3-second timer for the view's animationTask.
 * Both actions copy the notification view's expanded flag into the shared
 * MenuBarStatus.notificationExpanded.
 */
package com.xiaomi.minigame.gameruntimelib.platform.display.view;

import android.view.View;

import com.xiaomi.minigame.gameplatformlib.marketing.MarketingManager;
import com.xiaomi.minigame.gameruntimelib.platform.display.helper.AnimationTask;

public final class CapsuleRunnable implements Runnable {

    /**
     * 类型
     */
    public final int type;

    public final CapsuleView capsuleView;

    public CapsuleRunnable(CapsuleView capsuleView, int type) {
        this.type = type;
        this.capsuleView = capsuleView;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                CapsuleView capsuleView = this.capsuleView;
                if (capsuleView.notificationView != null) {
                    boolean hasMarketing = MarketingManager.getInstance().hasMarketing();
                    final boolean isFold = capsuleView.isFolded;
                    // Becomes true only when there is something to show and the bar is not
                    // collapsed.
                    boolean z = false;

                    // The red point is shown only with auto-fold on, and only when the menu is
                    // unfolded or a marketing message is pending.
                    if ((!isFold || hasMarketing) && capsuleView.menuBarStatus.autoFold) {
                        capsuleView.pointIcon.setVisibility(View.VISIBLE);
                    }
                    AutoNotificationView autoNotificationView = capsuleView.notificationView;
                    // Cancelling first keeps a running animation from overlapping the collapse.
                    autoNotificationView.cancelAnimation();
                    autoNotificationView.animateExpand(false);
                    autoNotificationView.expanded = false;
                    capsuleView.menuBarStatus.notificationExpanded = capsuleView.notificationView.expanded;
                    // Content is shown when marketing is pending or the menu is unfolded. For
                    // example, a folded menu with no marketing gives showContent(false) and
                    // setViewVisible(false).
                    capsuleView.notificationView.showContent(hasMarketing || !isFold);
                    if ((hasMarketing || !isFold) && !capsuleView.menuBarStatus.collapsed) {
                        z = true;
                    }
                    capsuleView.notificationView.setViewVisible(z);
                }
                return;
            default:
                CapsuleView capsuleView2 = this.capsuleView;
                AutoNotificationView autoNotificationView2 = capsuleView2.notificationView;
                autoNotificationView2.cancelAnimation();
                autoNotificationView2.animateExpand(true);
                autoNotificationView2.expanded = true;
                capsuleView2.menuBarStatus.notificationExpanded = capsuleView2.notificationView.expanded;
                AnimationTask animationTask = capsuleView2.animationTask;
                // Removing the task first means repeated expansions restart the 3000 ms delay
                // instead of queuing several runs.
                capsuleView2.removeCallbacks(animationTask);
                capsuleView2.postDelayed(animationTask, 3000L);
        }
    }
}
