/*
 * Click handler for the filings-number piece of the splash notice line. It opens a URL taken from
 * the splash cloud config through BrowserUtils.
 */
package com.xiaomi.minigame.platformcorelib.render;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.gamead.bean.SplashConfig;
import com.xiaomi.minigame.gamead.manager.SplashCloudConfig;
import com.xiaomi.minigame.gamebaselib.utils.BrowserUtils;

class FilingsSpan extends ClickableSpan {
    private final GameSplashView owner;

    FilingsSpan(GameSplashView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(@NonNull View widget) {
        SplashConfig config = (SplashConfig) SplashCloudConfig.getInstance().getConfig();
        // The config is looked up at click time, not when the span is built; a null config yields
        // an empty URL string.
        String url = config == null ? "" : config.getGovBeianSystemUrl();
        BrowserUtils.startUri(owner.getContext(), url);
    }
}
