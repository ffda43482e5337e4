/*
 * Implements the permission IPC server on top of two DAOs taken from PermissionDatabase for the
 * application context. Queries and sync writes run on the calling thread, while
 * asyncInsertOrUpdate hands the same write to the database executor; both write paths end in
 * syncInsertOrUpdate, which inserts or updates one row at a time.
 */
package com.xiaomi.minigame.gamepermissionlib;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamepermissionlib.dao.PermissionActionTableDao;
import com.xiaomi.minigame.gamepermissionlib.dao.PermissionRecordDao;
import com.xiaomi.minigame.gamepermissionlib.database.PermissionDatabase;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionRecordTable;

import java.util.List;

public class PermissionActionIPC implements IPermissionActionIPC {
    private final  PermissionActionTableDao permissionActionTableDao;
    private final  PermissionRecordDao permissionRecordDao;

    /**
     * Opens the database eagerly, so ApplicationGame must already hold its application when this
     * object is built.
     */
    public PermissionActionIPC() {
        PermissionDatabase database = PermissionDatabase.getDatabase(ApplicationGame.getInstance().getApplication());
        permissionActionTableDao = database.getPermissionDataDao();
        permissionRecordDao = database.getPermissionRecordDao();
    }

    @Override
    public void asyncInsertOrUpdate(List<PermissionActionTable> permissionData) {
        // The lambda keeps the caller's list itself, so changes made to it before the task runs
        // are what gets written.
        Executors.db().execute(()->{
            doAsyncInsertOrUpdate(permissionData);
        });
    }

    private void doAsyncInsertOrUpdate(List<PermissionActionTable> permissionData) {
        syncInsertOrUpdate(permissionData);
    }

    /**
     * Entry for runnables posted from elsewhere: the write that asyncInsertOrUpdate queues.
     */
    public static void runAsyncInsertOrUpdate(PermissionActionIPC ipc, List<PermissionActionTable> permissionData) {
        ipc.doAsyncInsertOrUpdate(permissionData);
    }

    @Override
    public PermissionActionTable syncAdvancedQuery(String packageName, String permission) {
        return permissionActionTableDao.advancedQuery(packageName, permission);
    }

    @Override
    public void syncInsertOrUpdate(List<PermissionActionTable> permissionData) {
        // Null and empty lists are no-ops.
        if (permissionData == null || permissionData.isEmpty()) {
            return;
        }
        for (PermissionActionTable action : permissionData) {
            permissionActionTableDao.insertOrUpdate(action);
        }
    }

    @Override
    public List<PermissionActionTable> syncQueryPermissionByPackageName(String packageName) {
        return permissionActionTableDao.queryByPackage(packageName);
    }

    @Override
    public void syncRecordInsertOrUpdate(List<PermissionRecordTable> permissionRecords) {
        //批量插入
        for (PermissionRecordTable permissionRecord : permissionRecords) {
            permissionRecordDao.insertOrUpdate(permissionRecord);
        }
    }

    @Override
    public List<PermissionRecordTable> syncRecordQuery(String packageName) {
        return permissionRecordDao.queryRecordByPackageName(packageName);
    }
}
