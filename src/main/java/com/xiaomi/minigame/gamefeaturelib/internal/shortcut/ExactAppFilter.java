/*
 * Accepts only a shortcut whose label equals the app id and whose id (path) is null or empty, so
 * page-specific entries are rejected.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.text.TextUtils;

class ExactAppFilter implements ShortcutReader.Filter {

    public final String appId;

    public ExactAppFilter(String appId) {
        this.appId = appId;
    }

    @Override
    public final boolean accept(ShortcutInfo info) {
        return TextUtils.equals(info.label, appId) && TextUtils.isEmpty(info.id);
    }

}
