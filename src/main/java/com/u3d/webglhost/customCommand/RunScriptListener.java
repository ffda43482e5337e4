package com.u3d.webglhost.customCommand;

import android.os.Bundle;

/**
 * Receives the result of a script run in the game by CustomCommand.runCustomScript.
 */
public interface RunScriptListener {
    void onRunScriptEnd(Bundle result);
}
