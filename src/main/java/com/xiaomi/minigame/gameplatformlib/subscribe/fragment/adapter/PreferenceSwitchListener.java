package com.xiaomi.minigame.gameplatformlib.subscribe.fragment.adapter;

import android.widget.CompoundButton;

import com.xiaomi.minigame.gameplatformlib.subscribe.model.PreferenceInfo;

/**
 * The user switched the template row at position: the row's entry in the adapter's list takes the
 * new status (1 on, 0 off), and the adapter's listener is told.
 */
public final class PreferenceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SubscribePreferenceAdapter adapter;
    public final int position;

    public PreferenceSwitchListener(SubscribePreferenceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceInfo info = (PreferenceInfo) adapter.dataList.get(position);
        adapter.dataList.set(position, new PreferenceInfo(info.getId(), info.getPreferenceName(), isChecked ? 1 : 0));
        if (adapter.listener != null) {
            adapter.listener.onPreferenceChanged(position, isChecked);
        }
    }
}
