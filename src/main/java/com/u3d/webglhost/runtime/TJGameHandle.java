package com.u3d.webglhost.runtime;

import android.view.View;

import com.u3d.webglhost.Host;
import com.u3d.webglhost.customCommand.CustomCommand;
import com.u3d.webglhost.runtime.event.HostState;

import java.io.File;

/**
 * The game of the process: its view is the current {@link Host}, its state follows that host's
 * script state, and it keeps the custom command registry.
 */
public final class TJGameHandle {
    private static final TJGameHandle INSTANCE = new TJGameHandle();

    private final CustomCommand customCommand = new CustomCommand();

    private TJGameHandle() {
    }

    public static TJGameHandle getInstance() {
        return INSTANCE;
    }

    /**
     * IDLE without a host, RUNNING once the game script runs, WAITING in between.
     */
    public HostState getCurrentState() {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return HostState.IDLE;
        }
        return host.getScriptBootstrapState() == Host.ScriptState.RUNNING ? HostState.RUNNING : HostState.WAITING;
    }

    public View getGameView() {
        return Host.getCurrentHost();
    }

    public CustomCommand getCustomCommand() {
        return customCommand;
    }

    public static boolean isDirectory(File file) {
        return file.isDirectory();
    }
}
