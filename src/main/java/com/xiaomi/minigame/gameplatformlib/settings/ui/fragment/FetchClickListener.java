/*
 * Handles two rows of the developer screen, the OAID row and the cloud-configuration row, using
 * the fragment's activity as context. If the activity is gone, it returns false. When an OAID is
 * found it is stored in the developer settings, written into the row and copied to the clipboard.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.preference.Preference;

import com.xiaomi.minigame.gamebaselib.utils.DeveloperSettingsUtils;
import com.xiaomi.minigame.gamebaselib.utils.IdentifierUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.CloudConfigDisplayActivity;

/**
 * Developer options: kind 0 reads the device OAID, shows it and copies it; kind 1 opens the cloud
 * configuration screen.
 */
public final class FetchClickListener implements Preference.OnPreferenceClickListener {
    public final DeveloperPreferenceFragment fragment;
    public final int kind;

    public FetchClickListener(DeveloperPreferenceFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Context context = fragment.activity;
        if (context == null) {
            return false;
        }
        // The cloud row only opens a screen and never touches the OAID.
        if (kind == 1) {
            context.startActivity(new Intent(context, CloudConfigDisplayActivity.class));
            return true;
        }
        String oaid = IdentifierUtils.getOAID(context);
        // An empty or null OAID changes nothing: the stored value, the row and the clipboard stay
        // as they were.
        if (TextUtils.isEmpty(oaid)) {
            return true;
        }
        // Stored before the row and clipboard are updated, so the value persists even if the
        // clipboard service is missing.
        DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.DEVICE_OAID, oaid);
        fragment.fetchOaidPreference.setText(oaid);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service, the copy and the toast are skipped, but the row still shows
        // the OAID.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("oaid", oaid));
            Toast.makeText(context, R.string.copy_oaid_successfully, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
