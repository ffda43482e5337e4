package com.u3d.webglhost.customCommand;

import android.os.Bundle;

/**
 * Takes an asynchronous custom command of the game; the answer goes through the handle.
 */
public interface CustomCommandListener {
    void onCallCustomCommandListener(CustomCommandHandle handle, Bundle params);
}
