/*
 * Accepts a shortcut whose label equals the given app id, compared null-safely, whatever its path
 * (id) is.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.text.TextUtils;

class AppIdFilter implements ShortcutReader.Filter {

    public final String appId;

    public AppIdFilter(String appId) {
        this.appId = appId;
    }

    @Override
    public final boolean accept(ShortcutInfo info) {
        return TextUtils.equals(info.label, appId);
    }
}
