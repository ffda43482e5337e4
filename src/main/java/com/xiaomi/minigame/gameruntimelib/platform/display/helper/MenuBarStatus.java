package com.xiaomi.minigame.gameruntimelib.platform.display.helper;

import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * State of the capsule menu bar shared by the capsule views of this process: how the bar and its
 * notification are shown, and the capsule settings (auto fold, floating window, notification mode,
 * corner markers) as last read or changed.
 */
public class MenuBarStatus {
    /**
     * The menu collapsed to its menu icon (auto fold).
     */
    public boolean collapsed = false;
    /**
     * The notification content folded away (only its icon shows).
     */
    public boolean folded = true;
    /**
     * Setting: collapse the menu 3 s after it was opened.
     */
    public boolean autoFold = false;
    /**
     * The notification view is expanded right now.
     */
    public boolean notificationExpanded = false;
    /**
     * Setting "how to show notifications": 0 only the red point, 1 the notification view while it has
     * something to show, 2 the notification view always.
     */
    public int state = 1;
    /**
     * Setting: the floating-window button is offered.
     */
    public boolean floatEnabled = false;
    /**
     * Setting: the red corner markers are shown.
     */
    public boolean cornerMarkers = true;
    /**
     * Setting: the floating window comes up by itself.
     */
    public boolean autoFloating = false;

    private WeakReference<ImageView> pointRef;

    private MenuBarStatus() {
    }

    public static MenuBarStatus getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A message is showing in the notification view: notifications are shown and the content is not
     * folded.
     */
    public boolean isMessageShowing() {
        return state != 0 && !folded;
    }

    /**
     * Remembers the red point of the menu icon and brings it up to date.
     */
    public void bindPointIcon(ImageView point) {
        pointRef = new WeakReference<>(point);
        refreshPoint(point);
    }

    /**
     * The red point shows, with corner markers on, for unfolded content that the notification view
     * cannot show: in mode 0 or while the menu is collapsed, and not while a notification is expanded.
     */
    public void refreshPoint(ImageView point) {
        ImageView target = point != null ? point : (pointRef == null ? null : pointRef.get());
        if (target == null) {
            return;
        }
        boolean visible = cornerMarkers && !folded && (collapsed || state == 0) && !notificationExpanded;
        target.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void refresh(ImageView point) {
        refreshPoint(point);
    }

    private static final class Holder {
        private static final MenuBarStatus INSTANCE = new MenuBarStatus();
    }
}
