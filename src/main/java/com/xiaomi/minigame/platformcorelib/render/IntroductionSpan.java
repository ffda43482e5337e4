/*
 * Click handler for the product-introduction piece. It opens the introduction URL of the AppInfo
 * that was captured when setAppInfo built it.
 */
package com.xiaomi.minigame.platformcorelib.render;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.utils.BrowserUtils;

class IntroductionSpan extends ClickableSpan {
    private final GameSplashView owner;
    private final AppInfo appInfo;

    IntroductionSpan(GameSplashView owner, AppInfo appInfo) {
        this.owner = owner;
        this.appInfo = appInfo;
    }

    @Override
    public final void onClick(@NonNull View widget) {
        // Reads the URL from that AppInfo only when the span is clicked.
        BrowserUtils.startUri(owner.getContext(), appInfo.getIntroductionUrl());
    }
}
