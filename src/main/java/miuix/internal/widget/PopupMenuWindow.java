/*
 * Popup window whose show calls check m() first and do nothing when it returns false;
 * showAtLocation also anchors on the parent's root view rather than the parent.
 */
package miuix.internal.widget;

import android.view.View;

import miuix.popupwidget.widget.PopupWindow;

public class PopupMenuWindow extends PopupWindow {

    @Override
    public final void showAsDropDown(View anchor) {
        if (m(anchor)) {
            super.showAsDropDown(anchor);
        }
    }

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y) {
        if (m(parent)) {
            super.showAtLocation(parent.getRootView(), gravity, x, y);
        }
    }

    protected PopupMenuWindow() {
        super(null, null);
    }
}
