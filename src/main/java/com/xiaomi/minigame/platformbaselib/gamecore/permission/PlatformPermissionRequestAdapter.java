/*
 * Chooses the name of the permission activity class that matches the current process. The server
 * process gets PlatformPermissionActivity itself. A game process gets the nested LauncherN class
 * for its launcher id; for example, id 2 gives "...PlatformPermissionActivity$Launcher2". Any
 * other process gets null.
 */
package com.xiaomi.minigame.platformbaselib.gamecore.permission;

import com.xiaomi.minigame.gamepermissionlib.permission.PermissionRequestAdapter;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

public class PlatformPermissionRequestAdapter implements PermissionRequestAdapter {
    @Override
    public String getPermissionActivityClassName() {
        String className = null;
        if (ApplicationPlatform.getInstance().isServerProcess()) {
            className = PlatformPermissionActivity.class.getName();
        }
        else if (ApplicationPlatform.getInstance().isGameProcess()) {
            // '$' joins the nested class name in the same binary form that Class.getName uses, so
            // the string can be resolved by reflection.
            String prefix = PlatformPermissionActivity.class.getName();
            // id从 0 到 4
            className = prefix + "$" + "Launcher" + ApplicationPlatform.getInstance().getLauncherId();
        }
        // Null when the process is neither the server process nor a game process.
        return className;
    }
}
