package com.xiaomi.minigame.gamebaselib.net;

import android.app.Application;
import android.content.pm.PackageManager;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;

/**
 * The User-Agent of the platform's requests: the system's http agent followed by "<package>/<versionName>".
 */
public class UserAgentHelper {

    private UserAgentHelper() {
    }

    public static String getUserAgent() {
        Application application = ApplicationGame.getInstance().getApplication();
        String packageName = application.getPackageName();
        String versionName = "";
        try {
            versionName = application.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // An uninstalled package (not the case for the app itself) keeps the empty version.
        }
        return System.getProperty("http.agent", "") + " " + packageName + "/" + versionName;
    }
}
