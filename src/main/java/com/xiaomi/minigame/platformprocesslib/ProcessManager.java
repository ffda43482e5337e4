/*
 * Singleton front for the process table that passes each call unchanged to the IProcessIPC
 * instance from IPCSingletonManager. It keeps no state of its own.
 */
package com.xiaomi.minigame.platformprocesslib;

import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.platformprocesslib.bean.ProcessInfo;

import java.util.List;

public class ProcessManager {

    private static final String TAG = "ProcessManager";

    public static ProcessManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Looked up on every call rather than cached here.
     */
    private IProcessIPC getProcessIPC() {
        return IPCSingletonManager.getInstance().get(IProcessIPC.class);
    }

    private ProcessManager() {
    }

    public void init() {
        getProcessIPC().init();
    }

    public ProcessInfo allocateProcess(String packageName) {
        return getProcessIPC().allocateProcess(packageName);
    }


    public void killGameProcess(String packageName) {
        getProcessIPC().killGameProcess(packageName);
    }

    public void killAllGameProcess() {
        getProcessIPC().killAllGameProcess();
    }

    public void processActive(int launcherId, String packageName, int openOrientation) {
        getProcessIPC().processActive(launcherId, packageName, openOrientation);
    }

    public void processInActive(int launcherId, String packageName) {
        getProcessIPC().processInActive(launcherId, packageName);
    }

    public ProcessInfo queryProcess(String packageName) {
        return getProcessIPC().queryProcess(packageName);
    }


    public List<ProcessInfo> getActiveProcessList() {
        return getProcessIPC().getActiveProcessList();
    }


    /**
     * The JVM initializes this holder once, on the first getInstance call, which creates the
     * single instance.
     */
    public static class SingletonHolder {
        public static final ProcessManager INSTANCE = new ProcessManager();

        private SingletonHolder() {
        }
    }
}
