package com.u3d.webglhost.runtime.event;

/**
 * States of the game handle, in order: a state at or after WAITING means the game is set up.
 */
public enum HostState {
    IDLE, WAITING, RUNNING
}
