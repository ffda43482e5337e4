/*
 * Two checks against the package manager: whether a package is installed, and whether a deeplink
 * resolves to an activity; both answer false on empty input.
 */
package com.xiaomi.minigame.gamead.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;

public class ActionUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which maps to
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether some installed app takes the deeplink.
     */
    public static boolean isDeeplinkHandled(String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        // Uses the process Application from ApplicationGame; before its init this is null and the
        // answer is false.
        Context context = ApplicationGame.getInstance().getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        return context != null && intent.resolveActivity(context.getPackageManager()) != null;
    }
}
