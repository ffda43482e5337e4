/*
 * Checks which permission screen a request starts, depending on the process it is made in.
 * startScreenIn sets the process name, initialises the platform for that process, starts a
 * permission request, and returns the component of the activity that was started.
 */
package com.xiaomi.minigame.platformbaselib.gamecore.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.xiaomi.minigame.gamepermissionlib.permission.PermissionActivity;
import com.xiaomi.minigame.gamepermissionlib.permission.Permissions;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PlatformPermissionRequestAdapterTest {

    /** Starts the permission screen as a request in the process named processSuffix does. */
    private ComponentName startScreenIn(Application app, String processSuffix) {
        ShadowApplication.setProcessName(app.getPackageName() + processSuffix);
        // init runs after the process name is set, so the platform picks the screen for that
        // process.
        ApplicationPlatform.getInstance().init(app);
        PermissionActivity.start(app, "game", "Puzzle", null, "key", null, Permissions.PERMISSION_GET_USER_INFO);
        return shadowOf(app).getNextStartedActivity().getComponent();
    }

    @Test
    public void gameProcessUsesItsLauncherScreenInItsOwnProcess() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();

        ComponentName launcher = startScreenIn(app, ":Launcher2");
        assertEquals(PlatformPermissionActivity.Launcher2.class.getName(), launcher.getClassName());
        // The manifest places Launcher2 in the :Launcher2 process, while the main process, with an
        // empty suffix, gets the base screen.
        assertEquals(app.getPackageName() + ":Launcher2", app.getPackageManager().getActivityInfo(launcher, 0).processName);

        assertEquals(PlatformPermissionActivity.class.getName(), startScreenIn(app, "").getClassName());
    }
}
