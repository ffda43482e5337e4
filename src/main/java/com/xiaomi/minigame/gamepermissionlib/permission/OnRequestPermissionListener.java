/*
 * Callback that gets the granted permissions on success or the denied ones on failure.
 */
package com.xiaomi.minigame.gamepermissionlib.permission;

import java.util.List;

public interface OnRequestPermissionListener {
    void success(List<String> grants);
    void fail(List<String> denies);
}
