/*
 * Casts the target and value according to kind and forwards each change to the matching handler. A
 * mismatched target, kind and LiveData value type therefore fails with a ClassCastException when a
 * change arrives.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui.detail;

import android.os.Bundle;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.xiaomi.minigame.gamefeaturelib.account.GameAccount;
import com.xiaomi.minigame.gameplatformlib.marketing.MarketingManager;
import com.xiaomi.minigame.gameplatformlib.marketing.model.MarketingModel;
import com.xiaomi.minigame.gameruntimelib.GameRuntimeDelegate;
import com.xiaomi.minigame.gameruntimelib.platform.display.view.CapsuleView;

/**
 * One observer for three LiveData values, by kind: 1 the marketing notice (MarketingManager),
 * 2 the game view's status and data (GameRuntimeDelegate), 3 the login state (CapsuleView).
 */
public final class DelegateObserver implements Observer<Object> {
    public final Object target;
    public final int kind;

    public DelegateObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 1:
                ((MarketingManager) target).onReceived((MarketingModel) value);
                return;
            case 2: {
                // A null status is dropped before unpacking, since the pair's fields are read
                // next.
                if (value == null) {
                    return;
                }
                // Unchecked cast: the pair's element types are not verified at run time, so a
                // wrong type only shows up when first or second is used.
                Pair<Integer, Bundle> status = (Pair<Integer, Bundle>) value;
                ((GameRuntimeDelegate) target).dispatchViewStatus(status.first, status.second);
                return;
            }
            // Kind 3 and any other unlisted kind go to the login handler.
            default:
                CapsuleView.onLoginStatusChange((CapsuleView) target, (GameAccount) value);
        }
    }
}
