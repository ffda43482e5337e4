/*
 * Click handler for the privacy-policy piece. It opens the privacy URL of the AppInfo that was
 * captured when setAppInfo built it.
 */
package com.xiaomi.minigame.platformcorelib.render;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.utils.BrowserUtils;

class PrivacySpan extends ClickableSpan {
    private final GameSplashView owner;
    private final AppInfo appInfo;

    PrivacySpan(GameSplashView owner, AppInfo appInfo) {
        this.owner = owner;
        this.appInfo = appInfo;
    }

    @Override
    public final void onClick(@NonNull View widget) {
        // The URL is read from the stored AppInfo on each click.
        BrowserUtils.startUri(owner.getContext(), appInfo.getPrivacyPolicyUrl());
    }
}
