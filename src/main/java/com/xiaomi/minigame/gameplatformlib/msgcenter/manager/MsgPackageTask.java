package com.xiaomi.minigame.gameplatformlib.msgcenter.manager;

/**
 * A message-center job for one game package; the jobs themselves are MsgCenterTask's (kind 2:
 * load the game's subscribe settings for the new user).
 */
public final class MsgPackageTask implements Runnable {
    public final String packageName;
    public final int kind;

    public MsgPackageTask(String packageName, int kind) {
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public final void run() {
        new MsgCenterTask(packageName, kind).run();
    }
}
