/*
 * Contract of the process table: allocate a launcher process for a package, record activity
 * reports from launcher processes, kill one or all game processes, and query the current entries.
 * ProcessIPC implements it, and ProcessManager forwards to it.
 */
package com.xiaomi.minigame.platformprocesslib;

import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;
import com.xiaomi.minigame.platformprocesslib.bean.ProcessInfo;

import java.util.List;

public interface IProcessIPC extends IPCServer {

    void init();

    ProcessInfo allocateProcess(String packageName);

    void killGameProcess(String packageName);

    void killAllGameProcess();

    void processActive(int launcherId, String packageName, int openOrientation);

    void processInActive(int launcherId, String packageName);

    ProcessInfo queryProcess(String packageName);

    List<ProcessInfo> getActiveProcessList();
}
