/*
 * Operations a process exposes through IPCServer for storing and reading permission actions and
 * permission records per package, with one fire-and-forget write beside blocking calls.
 */
package com.xiaomi.minigame.gamepermissionlib;

import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionRecordTable;

import java.util.List;

public interface IPermissionActionIPC extends IPCServer {

    void asyncInsertOrUpdate(List<PermissionActionTable> permissionData);
    void syncInsertOrUpdate(List<PermissionActionTable> permissionData);
    /**
     * Looks up the single action row for one package and permission pair.
     */
    PermissionActionTable syncAdvancedQuery(String packageName, String permission);
    List<PermissionActionTable> syncQueryPermissionByPackageName(String packageName);
    void syncRecordInsertOrUpdate(List<PermissionRecordTable> permissionRecords);
    List<PermissionRecordTable> syncRecordQuery(String packageName);
}
