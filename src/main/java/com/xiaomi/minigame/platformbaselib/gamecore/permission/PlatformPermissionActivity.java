package com.xiaomi.minigame.platformbaselib.gamecore.permission;

import androidx.annotation.Keep;

import com.xiaomi.minigame.gamepermissionlib.permission.PermissionActivity;

/**
 * 权限页，游戏进程按 launcher id 使用对应的子类
 * @see com.xiaomi.minigame.gamepermissionlib.permission.PermissionActivity
 */
@Keep
public class PlatformPermissionActivity extends PermissionActivity {
    // 0
    @Keep
    public static class Launcher0 extends PlatformPermissionActivity {

    }

    // 1
    @Keep
    public static class Launcher1 extends PlatformPermissionActivity {

    }

    // 2
    @Keep
    public static class Launcher2 extends PlatformPermissionActivity {

    }

    // 3
    @Keep
    public static class Launcher3 extends PlatformPermissionActivity {

    }

    // 4
    @Keep
    public static class Launcher4 extends PlatformPermissionActivity {

    }
}
