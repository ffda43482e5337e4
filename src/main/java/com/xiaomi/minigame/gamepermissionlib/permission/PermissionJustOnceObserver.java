package com.xiaomi.minigame.gamepermissionlib.permission;

import android.content.Context;

import com.xiaomi.minigame.gamepermissionlib.helper.PermissionRecordHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Turns the one report of PermissionActivity into the requester's answer: success with the granted permissions
 * when none was denied, else fail with the denied ones. The use of the asked permissions is then recorded.
 */
public class PermissionJustOnceObserver {
    private final String sourceName;
    private final OnRequestPermissionListener listener;
    private final String[] permissions;

    /**
     * The requester's context is not needed for the answer.
     */
    public PermissionJustOnceObserver(Context context, String sourceName, OnRequestPermissionListener listener, String[] permissions) {
        this.sourceName = sourceName;
        this.listener = listener;
        this.permissions = permissions;
    }

    public void onReport(List<String> grants, List<String> denies) {
        if (listener != null) {
            if (denies.isEmpty()) {
                listener.success(grants);
            } else {
                listener.fail(denies);
            }
        }
        // Nothing is recorded when no permission was granted.
        PermissionRecordHelper.getInstance().recordPermissionUsage(sourceName, Arrays.asList(permissions), grants);
    }
}
