/*
 * Declares the privacy-grant operations an IPC server exposes: state and permission queries, the
 * update info text, agree and revoke handling, init, and token-keyed listener registration for
 * state changes.
 */
package com.xiaomi.minigame.gamebaselib.cta;

import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;

public interface IPrivacyGrantIPC extends IPCServer {
    public void registerPrivacyGrantStateListener(String token, IPrivacyGrantStateInterface stateInterface);

    public void unRegisterPrivacyGrantStateListener(String token);

    public boolean hasPrivacyGrantPermission();

    public String getPrivacyGrantUpdateInfo();

    public void handleAgreePrivacyGrant();

    public void handleRevokePrivacyGrant();

    public int getPrivacyGrantState();

    public void init();
}
