package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.AboutMiniGameActivity;

import app.listeners.ViewClickHandler;

/**
 * The rows of the About page: kind 0 the update row, which runs the update check of the About
 * screen; kind 1 the filing number, which opens the filing page in a browser.
 */
public final class AdEventListener implements Preference.OnPreferenceClickListener {
    public final AboutMiniGameFragment fragment;
    public final int kind;

    public AdEventListener(AboutMiniGameFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        if (kind == 0) {
            if (activity instanceof AboutMiniGameActivity) {
                new ViewClickHandler(activity, 7).onClick(null);
            }
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameApiConstants.FILINGS_URL)));
        } catch (Exception e) {
            LogUtils.e("AboutMiniGameFragment", "open filings page failed", e);
        }
        return true;
    }
}
