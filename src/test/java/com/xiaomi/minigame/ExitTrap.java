package com.xiaomi.minigame;

import java.security.Permission;

/**
 * Catches the app's own exit of the process (System.exit), which would end the test JVM: while installed, an exit
 * is refused with a SecurityException (the app's caller sees it thrown) and its status kept.
 */
public final class ExitTrap extends SecurityManager implements AutoCloseable {
    private volatile Integer status;

    private ExitTrap() {
    }

    @SuppressWarnings("removal")
    public static ExitTrap install() {
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        return trap;
    }

    /** The status of the exit the app asked for, or null. */
    public Integer status() {
        return status;
    }

    @Override
    public void checkExit(int status) {
        this.status = status;
        throw new SecurityException("exit(" + status + ") in a test");
    }

    @Override
    public void checkPermission(Permission permission) {
    }

    @Override
    public void checkPermission(Permission permission, Object context) {
    }

    @Override
    @SuppressWarnings("removal")
    public void close() {
        System.setSecurityManager(null);
    }
}
