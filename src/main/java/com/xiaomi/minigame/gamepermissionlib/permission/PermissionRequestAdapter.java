package com.xiaomi.minigame.gamepermissionlib.permission;

/**
 * Set on PermissionManager.init by the host. Names the permission screen this process starts, so the
 * screen runs in the requester's process and its answer reaches the in-process PermissionBus.
 */
public interface PermissionRequestAdapter {
    /**
     * Full class name of the PermissionActivity subclass for this process, or null when the process has none.
     */
    String getPermissionActivityClassName();
}
