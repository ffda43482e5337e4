/*
 * Attaches a UserInfoChangeObserver to GameAccountManager.userInfoLiveData once per
 * AccountFeature, keeping it in the feature so later runs skip registration. LiveData allows
 * observeForever only on the main thread, so run() must execute there.
 */
package com.xiaomi.minigame.gamefeaturelib.account;

public final class ObserverRegisterRunnable implements Runnable {
    public final AccountFeature feature;

    public ObserverRegisterRunnable(AccountFeature accountFeature) {
        this.feature = accountFeature;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        AccountFeature accountFeature = this.feature;
        if (accountFeature.userInfoObserver == null) {
            accountFeature.userInfoObserver = new UserInfoChangeObserver(accountFeature);
            GameAccountManager gameAccountManager = GameAccountManager.INSTANCE;
            GameAccountManager.userInfoLiveData.observeForever(accountFeature.userInfoObserver);
        }
    }
}
