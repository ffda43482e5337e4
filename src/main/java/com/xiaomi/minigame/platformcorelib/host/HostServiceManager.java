/*
 * Holds a single HostServiceManager, created on the first getInstance call through the nested
 * holder class. Its public hostServiceEngin field starts null and is set by callers.
 */
package com.xiaomi.minigame.platformcorelib.host;

/**
 * HostService进程服务管理类
 */
public class HostServiceManager {
    public HostServiceEngin hostServiceEngin;

    private HostServiceManager() {
    }

    public static final class InstanceHolder {
        public static final HostServiceManager instance = new HostServiceManager();

        private InstanceHolder() {
        }
    }

    public static HostServiceManager getInstance() {
        return HostServiceManager.InstanceHolder.instance;
    }
}
