/*
 * Sends SDK events to OneTrack and supplies the device OAID. The OneTrack client is static and
 * built lazily on the first track call, so all instances share one client and none exists until an
 * event is sent.
 */
package com.xiaomi.minigame.gamefeaturelib.iap.bean;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.ISdkDataStats;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.GameBasicAttributeManager;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.Map;

public class SdkDataStatsImp implements ISdkDataStats {

    private static final String IAP_EVENT_APP_ID = "ONETRACK_APP_ID_PLACEHOLDER";
    private static volatile OneTrack mOneTrack;
    private volatile String mOaid = "";

    /**
     * Double-checked creation: SDK mode, domestic, OneTrack's own exception catcher off, and a
     * custom privacy policy that is marked accepted at once. After that, global disable, test and
     * debug modes are switched off.
     */
    private static void ensureOneTrack() {
        if (mOneTrack == null) {
            synchronized (IapSdkDependencyConfig.class) {
                if (mOneTrack == null) {
                    Configuration configuration = new Configuration.Builder()
                            .setAppId(IAP_EVENT_APP_ID)
                            .setMode(OneTrack.Mode.SDK)
                            .setInternational(false)
                            .setExceptionCatcherEnable(false)
                            .setUseCustomPrivacyPolicy(true)
                            .build();
                    mOneTrack = OneTrack.createInstance(ApplicationGame.getInstance().getApplication(), configuration);
                    mOneTrack.setCustomPrivacyPolicyAccepted(true);

                    OneTrack.setDisable(false);
                    OneTrack.setTestMode(false);
                    OneTrack.setDebugMode(false);
                }
            }
        }
    }

    @Override
    public String getOAID() {
        // Asks GameBasicAttributeManager again on each call until it returns a non-empty OAID,
        // then keeps that value.
        if (TextUtils.isEmpty(mOaid)) {
            mOaid = GameBasicAttributeManager.getInstance().oaid;
        }
        return mOaid;
    }

    @Override
    public void track(String eventName, Map<String, Object> params) {
        // An unlocked check skips the lock once the client exists; ensureOneTrack repeats the
        // check under the lock.
        if (mOneTrack == null) {
            ensureOneTrack();
        }
        mOneTrack.track(eventName, params);
    }
}
