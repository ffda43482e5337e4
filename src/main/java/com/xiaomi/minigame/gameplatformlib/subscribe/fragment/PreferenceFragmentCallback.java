package com.xiaomi.minigame.gameplatformlib.subscribe.fragment;

/**
 * Told by the subscribe dialog's list when the user switched the template at position.
 */
public interface PreferenceFragmentCallback {
    void onPreferenceChanged(int position, boolean checked);
}
