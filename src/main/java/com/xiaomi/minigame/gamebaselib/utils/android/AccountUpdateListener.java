/*
 * Forwards AccountManager account-update callbacks to MIUIUtils, which then clears its cached
 * account data and notifies registered listeners.
 */
package com.xiaomi.minigame.gamebaselib.utils.android;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;

public final class AccountUpdateListener implements OnAccountsUpdateListener {
    @Override
    public final void onAccountsUpdated(Account[] accounts) {
        MIUIUtils.handleAccountsUpdated(accounts);
    }
}
