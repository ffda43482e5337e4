/*
 * Handles clicks for three capsule controls, choosing the behaviour by the type given at
 * construction: 0 for the more-menu icon, 1 for the floating icon, and any other value for the
 * notification view. The more-menu branch drops rapid repeat clicks and can expand an auto-folded
 * bar. It calls the listener only for logged-in users, reports the click, and clears the persisted
 * first-show flag.
 */
package com.xiaomi.minigame.gameruntimelib.platform.display.view;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gameruntimelib.R;

public final class CapsuleClickListener implements View.OnClickListener {
    public final CapsuleView capsuleView;
    /**
     * Selects the onClick branch. CapsuleView passes 0, 1 and 2, and every value other than 0 or 1
     * goes to CapsuleView.handleNotificationClick.
     */
    public final int type;

    public CapsuleClickListener(CapsuleView capsuleView, int type) {
        this.type = type;
        this.capsuleView = capsuleView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CapsuleView capsuleView = this.capsuleView;
                // A click within 500 ms of the last accepted one is dropped. For example, a last
                // click at 10000 and a new one at 10300 differ by 300, so the new click is
                // ignored. The timestamp is static, so every CapsuleView shares it.
                if (System.currentTimeMillis() - CapsuleView.lastClickTime < 500) {
                    Log.w("CapsuleView", "click too fast, ignore the click");
                    return;
                }
                CapsuleView.lastClickTime = System.currentTimeMillis();
                // With auto-fold on, a collapsed bar is expanded here, because updateMenuLayout
                // takes its collapsed branch and clears the flag.
                if (capsuleView.menuBarStatus.collapsed && capsuleView.menuBarStatus.autoFold) {
                    capsuleView.updateMenuLayout();
                    capsuleView.menuBarStatus.refreshPoint(capsuleView.pointIcon);
                }
                // The toast does not end the branch; the red-dot report below still runs for
                // logged-out users.
                if (!capsuleView.isLoggedIn) {
                    Toast.makeText(capsuleView.context, capsuleView.context.getString(R.string.game_menu_bar_toast_login_notify), Toast.LENGTH_SHORT).show();
                }
                if (capsuleView.newPointIcon.isShown()) {
                    capsuleView.newPointIcon.setVisibility(View.GONE);
                }
                if (capsuleView.clickListener != null && capsuleView.isLoggedIn) {
                    capsuleView.clickListener.onMoreMenuClick();
                }
                boolean isNewIconFirstShow = CacheManager.getCache("game_capsule_config").getBoolean("new_icon_first_show", true);
                // 收起状态
                if (capsuleView.menuBarStatus.collapsed) {
                    // While collapsed, the report says red_dot unless the menu is folded and the
                    // first-show flag is already cleared; while expanded, the flag is used as
                    // read.
                    if (capsuleView.isFolded && !isNewIconFirstShow) {
                        isNewIconFirstShow = false;
                    } else {
                        isNewIconFirstShow = true;
                    }
                }
                capsuleView.reportMenuBarClick("more_menu", isNewIconFirstShow ? "red_dot" : "normal");
                // After the first click the flag is stored as false, so later clicks read false
                // and the new icon stays hidden on the next attach.
                if (CacheManager.getCache("game_capsule_config").getBoolean("new_icon_first_show", true)) {
                    CacheManager.getCache("game_capsule_config").putBoolean("new_icon_first_show", false);
                    return;
                }
                return;
            case 1:
                CapsuleView capsuleView2 = this.capsuleView;
                if (capsuleView2.clickListener != null) {
                    capsuleView2.clickListener.onFloatClick();
                }
                capsuleView2.reportMenuBarClick("float", "normal");
                return;
            default:
                CapsuleView.handleNotificationClick(this.capsuleView);
                return;
        }
    }
}
