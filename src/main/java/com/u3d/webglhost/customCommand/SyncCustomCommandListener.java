package com.u3d.webglhost.customCommand;

import android.os.Bundle;

/**
 * Takes a synchronous custom command of the game and returns its value (a String, number or
 * Boolean), or null.
 */
public interface SyncCustomCommandListener {
    Object onCallSyncCustomCommandListener(Bundle params);
}
