package com.xiaomi.minigame.gamebaselib.cta;

import android.content.Context;
import android.os.RemoteException;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cache.ICache;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The privacy consent service of the main process. The state and the text of an updated policy are kept in
 * the cache "privacy_grant"; every change of state is told to the registered listeners.
 */
public class PrivacyGrantIPC implements IPrivacyGrantIPC {
    private static final String TAG = "PrivacyGrantIPC";
    private static final String CACHE_NAME = "privacy_grant";
    private static final String KEY_STATE = "state";
    private static final String KEY_UPDATE_INFO = "update_info";

    private final Map<String, IPrivacyGrantStateInterface> listeners = new ConcurrentHashMap<>();

    private PrivacyGrantIPC() {
    }

    public static PrivacyGrantIPC getInstance() {
        return SingletonHolder.instance;
    }

    private ICache getCache() {
        return CacheManager.getCache(CACHE_NAME);
    }

    /**
     * Answers at once when consent is already given; otherwise asks the user on PrivacyGrantActivity.
     */
    public static void requestPrivacyGrant(Context context, OnRequestPrivacyGrantCallback callback) {
        if (getInstance().hasPrivacyGrantPermission()) {
            if (callback != null) {
                callback.onAgree();
            }
            return;
        }
        PrivacyGrantBus.getInstance().requestPrivacyGrant(context, callback);
    }

    @Override
    public void registerPrivacyGrantStateListener(String token, IPrivacyGrantStateInterface stateInterface) {
        if (token != null && stateInterface != null) {
            listeners.put(token, stateInterface);
        }
    }

    @Override
    public void unRegisterPrivacyGrantStateListener(String token) {
        if (token != null) {
            listeners.remove(token);
        }
    }

    @Override
    public boolean hasPrivacyGrantPermission() {
        return getPrivacyGrantState() == PrivacyGrantState.AGREE.ordinal();
    }

    @Override
    public String getPrivacyGrantUpdateInfo() {
        return getCache().getString(KEY_UPDATE_INFO, null);
    }

    @Override
    public void handleAgreePrivacyGrant() {
        ICache cache = getCache();
        cache.remove(KEY_UPDATE_INFO);
        cache.putInt(KEY_STATE, PrivacyGrantState.AGREE.ordinal());
        notifyStateChange(PrivacyGrantState.AGREE);
    }

    @Override
    public void handleRevokePrivacyGrant() {
        getCache().putInt(KEY_STATE, PrivacyGrantState.IDEA.ordinal());
        notifyStateChange(PrivacyGrantState.IDEA);
    }

    @Override
    public int getPrivacyGrantState() {
        return getCache().getInt(KEY_STATE, PrivacyGrantState.IDEA.ordinal());
    }

    /**
     * Nothing to prepare: the state is read from the cache on every call.
     */
    @Override
    public void init() {
    }

    /**
     * A listener whose process is gone is dropped.
     */
    private void notifyStateChange(PrivacyGrantState state) {
        for (Map.Entry<String, IPrivacyGrantStateInterface> entry : listeners.entrySet()) {
            try {
                entry.getValue().stateChange(state.ordinal());
            } catch (RemoteException e) {
                LogUtils.e(TAG, "listener " + entry.getKey() + " is gone", e);
                listeners.remove(entry.getKey());
            }
        }
    }

    public static class SingletonHolder {
        private static final PrivacyGrantIPC instance = new PrivacyGrantIPC();

        private SingletonHolder() {
        }
    }
}
