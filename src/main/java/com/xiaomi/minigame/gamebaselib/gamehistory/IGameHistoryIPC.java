package com.xiaomi.minigame.gamebaselib.gamehistory;

import com.xiaomi.minigame.gamebaselib.bean.GameLastRecord;
import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;

/**
 * Extends IPCServer so that IPCSingletonManager.register accepts an implementation, and other
 * processes can reach it through get.
 */
public interface IGameHistoryIPC extends IPCServer {

    /**
     * 通过游戏包名查询游戏最近一次打开的记录
     *
     * @param pkg 游戏包名
     * @return 游戏最近一次打开的记录
     */
    GameLastRecord getGameLastRecord(String pkg);

    /**
     * 更新游戏最后一次打开时间
     *
     * @param pkg 游戏包名
     * @param lastPlayTime 最后一次游戏时间
     */
    void updateGameLastRecord(String pkg, long lastPlayTime);
}
