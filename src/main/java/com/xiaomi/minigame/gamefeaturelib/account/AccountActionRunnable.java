/*
 * Runs one of three account actions chosen by kind, so each can be handed to an executor as a
 * plain Runnable. Kinds 0 and 1 attach an observer to GameAccountManager.gameAccountLiveData at
 * most once per AccountFeature. The observer is stored in the feature, so a later run finds the
 * field non-null and skips registration. Any other kind replaces the shared static
 * GameAccountManager.alertDialog with an underage-limit dialog. Its two buttons are wired to
 * UnderageDialogClickListener kinds 0 and 1. LiveData accepts observeForever only on the main
 * thread, so run() must execute there.
 */
package com.xiaomi.minigame.gamefeaturelib.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.xiaomi.minigame.gamebaselib.R;
import com.xiaomi.minigame.gamebaselib.utils.DialogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

import miuix.appcompat.app.AlertDialog;

public final class AccountActionRunnable implements Runnable {

    // Selects the action: 0 and 1 register account observers, any other value shows the underage dialog.
    public final int kind;
    /**
     * Meaning depends on kind: the AccountFeature for kinds 0 and 1, and the first String given to
     * the dialog builder for the dialog kind.
     */
    public final Object first;
    /**
     * The Request handed to the new observer for kinds 0 and 1, and the second String given to the
     * dialog builder otherwise.
     */
    public final Object second;

    public AccountActionRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AccountFeature accountFeature = (AccountFeature) first;
                // The null check makes repeated runs harmless; without it each run would add
                // another forever-observer, and each update would reach the request more than
                // once.
                if (accountFeature.stateObserver == null) {
                    accountFeature.stateObserver = new UserInfoResultObserver(accountFeature, (Request) second);
                    GameAccountManager gameAccountManager = GameAccountManager.INSTANCE;
                    // observeForever is not tied to a lifecycle, so the observer stays attached
                    // until something removes it.
                    GameAccountManager.gameAccountLiveData.observeForever(accountFeature.stateObserver);
                }
                return;
            case 1:
                AccountFeature accountFeature2 = (AccountFeature) first;
                if (accountFeature2.loginObserver == null) {
                    accountFeature2.loginObserver = new LoginResultObserver((Request) second);
                    GameAccountManager gameAccountManager2 = GameAccountManager.INSTANCE;
                    GameAccountManager.gameAccountLiveData.observeForever(accountFeature2.loginObserver);
                }
                return;
            default:
                // Any dialog already held in the shared field is dismissed first, so only the
                // newest one stays on screen; the field is then overwritten.
                AlertDialog alertDialog = GameAccountManager.alertDialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                Context context = GameResourceManager.getInstance().getContext();
                // With no context nothing is shown, although the earlier dialog has already been
                // dismissed.
                if (context != null) {
                    int dimensionPixelSize = context
                            .getResources()
                            .getDimensionPixelSize(R.dimen.view_dimen_63dp);
                    int dimensionPixelSize2 = context
                            .getResources()
                            .getDimensionPixelSize(R.dimen.view_dimen_71dp);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.i(com.xiaomi.minigame.gamefeaturelib.R.drawable.ic_underage_limit);
                    builder.l(dimensionPixelSize, dimensionPixelSize2);
                    builder.J((String) first);
                    builder.p((String) second);
                    builder.d(false);
                    GameAccountManager.alertDialog = builder.b();
                    // The click listener travels as the message's obj; -1 is the positive button,
                    // whose click goes to listener kind 0, which posts the exit-app event.
                    Message obtain = Message.obtain();
                    obtain.obj = new UnderageDialogClickListener(0);
                    Bundle bundle = new Bundle();
                    // The same bundle is reused for the negative button's message below.
                    bundle.putBoolean("BUTTON_CLICK_AUTO_DISMISSIBLE", false);
                    obtain.setData(bundle);
                    // The static field is re-read and null-checked before each use rather than
                    // kept in a local.
                    AlertDialog alertDialog1 = GameAccountManager.alertDialog;
                    if (alertDialog1 != null) {
                        alertDialog1.setButton(-1,
                                context.getString(com.xiaomi.minigame.gamefeaturelib.R.string.feature_underage_limit_exit_app),
                                obtain);
                    }
                    Message obtain2 = Message.obtain();
                    obtain2.obj = new UnderageDialogClickListener(1);
                    obtain2.setData(bundle);
                    AlertDialog alertDialog2 = GameAccountManager.alertDialog;
                    if (alertDialog2 != null) {
                        // -2 is the negative button, routed to listener kind 1, which posts the
                        // real-name event.
                        alertDialog2.setButton(-2,
                                context.getString(com.xiaomi.minigame.gamefeaturelib.R.string.feature_underage_limit_real_name),
                                obtain2);
                    }
                    AlertDialog alertDialog3 = GameAccountManager.alertDialog;
                    if (alertDialog3 != null) {
                        alertDialog3.show();
                    }
                    // Buttons are looked up only after show(), when the dialog's views have been
                    // built.
                    Button button = null;
                    AlertDialog alertDialog4 = GameAccountManager.alertDialog;
                    if (alertDialog4 != null) {
                        button = alertDialog4.getButton(-2);
                    }
                    // Only the negative, real-name button gets the common button background and
                    // main text colour; the exit button keeps its default look.
                    int color = ContextCompat.getColor(context, R.color.color_common_btn_bg);
                    if (button != null) {
                        button.setBackground(DialogUtils.createBtnBgDrawable(context, color));
                    }
                    if (button != null) {
                        button.setTextColor(ContextCompat.getColor(context, R.color.color_main_btn_text));
                    }
                }
                return;
        }
    }
}
