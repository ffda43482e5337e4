package com.xiaomi.minigame.gamebaselib.gameshortcut;

import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;

/**
 * Extends IPCServer so that an implementation can be registered with IPCSingletonManager and
 * called from other processes.
 */
public interface IGameShortcutIPC extends IPCServer {

    /**
     * Goes through the DAO's insertOrUpdate, while updateGameShortcutParams goes through update.
     */
    void insertOrUpdateGameShortcut(String pkg, String path, String params);

    /**
     * 更新游戏的快捷启动参数
     *
     * @param pkg    游戏其包名
     * @param path   游戏的入口页面
     * @param params 游戏的启动参数
     * @return 修改是否成功
     */
    long updateGameShortcutParams(String pkg, String path, String params);

    /**
     * 查询游戏是否包含启动参数
     *
     * @param pkg  游戏其包名
     * @param path 游戏的入口页面
     * @return 是否包含启动参数
     */
    boolean hasGameShortcutParams(String pkg, String path);

    /**
     * 查询游戏快捷启动参数
     *
     * @param pkg  游戏其包名
     * @param path 游戏的入口页面
     * @return 快捷启动的参数
     */
    String queryGameShortcutParams(String pkg, String path);

    /**
     * 删除一个游戏的快捷方式
     *
     * @param pkg 游戏的包名
     * @return 修改是否成功
     */
    long deleteGameShortcut(String pkg);
}
