/*
 * Shows one row per PreferenceInfo in dataList, each holding the preference name and a sliding
 * switch that is on when the status is 1. onCreateViewHolder inflates the row layout.
 * onBindViewHolder takes the entry at the given position and passes it to the ViewHolder together
 * with a PreferenceSwitchListener built from this adapter and that position, so switch changes are
 * reported by row position. Text color is chosen on each bind from the dark-mode flag, so rows
 * bound after a theme change get the matching color.
 */
package com.xiaomi.minigame.gameplatformlib.subscribe.fragment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.subscribe.fragment.PreferenceFragmentCallback;
import com.xiaomi.minigame.gameplatformlib.subscribe.model.PreferenceInfo;

import java.util.ArrayList;

import miuix.slidingwidget.widget.SlidingSwitch;

public class SubscribePreferenceAdapter extends RecyclerView.Adapter<SubscribePreferenceAdapter.ViewHolder> {

    public final LayoutInflater inflater;

    /**
     * This list drives both binding and the item count, and a null list shows zero rows.
     */
    public ArrayList dataList = new ArrayList<>(5);
    public final ArrayList tempList = new ArrayList<>(5);
    public PreferenceFragmentCallback listener;
    public final ArrayList cacheList = new ArrayList<>(5);

    public interface OnConfirmListChangeListener {
    }

    public SubscribePreferenceAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_subscribe_preference, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This guard keeps a stale position, such as one left after the list shrank, from
        // throwing; the row keeps whatever it showed before.
        if (dataList == null || dataList.size() <= position) {
            Log.e("SubscribeInfoAdapter", "onBindViewHolder: mDataList is null or index out of bounds!");
            return;
        }

        final PreferenceInfo preferenceInfo = (PreferenceInfo) dataList.get(position);
        PreferenceSwitchListener switchListener = new PreferenceSwitchListener(this,position);
        holder.onBind(preferenceInfo,switchListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView preferenceNameView;
        public final SlidingSwitch slidingSwitch;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            preferenceNameView = itemView.findViewById(R.id.tv_preference_name);
            slidingSwitch = itemView.findViewById(R.id.sliding_switch);
        }

        void onBind(PreferenceInfo preferenceInfo, PreferenceSwitchListener switchListener) {
            // A null entry leaves the previous text and switch state of the recycled view in
            // place.
            if (preferenceInfo == null) {
                Log.e("SubscribeInfoAdapter", "onBind: preferenceInfo is null");
                return;
            }
            preferenceNameView.setText(preferenceInfo.getPreferenceName());
            // Any status other than 1, for example 0 or 2, shows the switch as off.
            slidingSwitch.setChecked(preferenceInfo.getPreferenceStatus() == 1 ? true : false);
            // The listener is replaced on every bind, so a recycled holder reports to the position
            // it now shows.
            slidingSwitch.setOnPerformCheckedChangeListener(switchListener);
            if (DarkThemeUtil.isDarkMode()) {
                preferenceNameView.setTextColor(ContextCompat.getColor(preferenceNameView.getContext(), R.color.color_dialog_preference_text_dark));
            } else {
                preferenceNameView.setTextColor(ContextCompat.getColor(preferenceNameView.getContext(), R.color.color_dialog_preference_text));
            }
        }

    }


    @Override
    public final int getItemCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }
}
