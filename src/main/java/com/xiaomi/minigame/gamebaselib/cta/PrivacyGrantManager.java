/*
 * Gives every process one lazily created manager. Each method fetches the privacy IPC proxy and
 * forwards the call to it, and the state comes back as an int that is turned into the enum.
 */
package com.xiaomi.minigame.gamebaselib.cta;

import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;

/**
 * Privacy consent as any process sees it: every call goes to PrivacyGrantIPC in the main process.
 */
public class PrivacyGrantManager {

    private PrivacyGrantManager() {
    }

    public static PrivacyGrantManager getInstance() {
        // The holder class is loaded on the first call, so the instance is created once, on
        // demand, without locking.
        return SingletonHolder.instance;
    }

    private IPrivacyGrantIPC getPrivacyGrantIPC() {
        // The proxy is looked up on each call rather than kept in a field, so every call uses
        // whatever proxy the IPC manager holds at that moment.
        return IPCSingletonManager.getInstance().get(IPrivacyGrantIPC.class);
    }

    public boolean hasPrivacyGrantPermission() {
        return getPrivacyGrantIPC().hasPrivacyGrantPermission();
    }

    public PrivacyGrantState getPrivacyGrantState() {
        return PrivacyGrantState.parse(getPrivacyGrantIPC().getPrivacyGrantState());
    }

    public String getPrivacyGrantUpdateInfo() {
        return getPrivacyGrantIPC().getPrivacyGrantUpdateInfo();
    }

    public void handleAgreePrivacyGrant() {
        getPrivacyGrantIPC().handleAgreePrivacyGrant();
    }

    public void handleRevokePrivacyGrant() {
        getPrivacyGrantIPC().handleRevokePrivacyGrant();
    }

    public void registerPrivacyGrantStateListener(String token, PrivacyGrantStateInterfaceAdapter listener) {
        getPrivacyGrantIPC().registerPrivacyGrantStateListener(token, listener);
    }

    public static class SingletonHolder {
        private static final PrivacyGrantManager instance = new PrivacyGrantManager();

        private SingletonHolder() {
        }
    }
}
