/*
 * Extends BaseRecyclerAdapter, which holds the items list this adapter reads. The activity sets
 * mode and selectedItems and then calls notifyDataSetChanged, and every bind reads both fields
 * afresh. Each bind also gives the row new listener objects from app.listeners, built from this
 * adapter, the row's model and its position.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.base.BaseRecyclerAdapter;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.RecentGameModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.viewmodel.RecentPlayViewModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.RecentPlayActivity;

import java.util.HashSet;
import java.util.Set;

import app.listeners.ColorRoleFunction;
import app.listeners.LongClickSelectListener;
import app.listeners.RecentGameClickListener;
import app.listeners.SelectionChangeListener;
import app.listeners.ViewClickHandler;

/**
 * The rows of the recent-play screen: icon, name and play time with an "open" button; in select
 * mode a check box instead. A tap opens the game's page in the app store, "open" starts the game,
 * a long press starts selecting.
 */
public class RecentPlayAdapter extends BaseRecyclerAdapter<RecentGameModel, RecentPlayAdapter.ViewHolder> {
    public final RecentPlayActivity activity;
    /**
     * Looked up with contains, so RecentGameModel's equals and hashCode decide which rows show as
     * checked. The activity replaces the whole set on each selection change.
     */
    public Set<RecentGameModel> selectedItems = new HashSet<>();
    public int mode = RecentPlayViewModel.MODE_BROWSE;

    public RecentPlayAdapter(RecentPlayActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recent_play_item, parent, false);
        // The holder comes from applying ColorRoleFunction kind 2 to the inflated row, and the
        // result is cast to this ViewHolder.
        return (ViewHolder) new ColorRoleFunction(2).apply(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecentGameModel model = items.get(position);
        GlideUtils.loadImage(model.getGameIcon(), holder.iconView);
        holder.nameView.setText(model.getGameName());
        holder.timeView.setText(model.getPlayDesc());
        boolean selecting = mode == RecentPlayViewModel.MODE_SELECT;
        holder.checkBox.setVisibility(selecting ? View.VISIBLE : View.GONE);
        holder.playButton.setVisibility(selecting ? View.GONE : View.VISIBLE);
        // The old listener is removed before setChecked, because setChecked fires the listener; on
        // a recycled row it would otherwise act for the row's previous model.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedItems.contains(model));
        holder.checkBox.setOnCheckedChangeListener(new SelectionChangeListener(this, model, 0));
        holder.playButton.setOnClickListener(new RecentGameClickListener(this, model, position, 1));
        // In select mode a tap goes to a handler built on the holder instead of opening the game.
        holder.itemView.setOnClickListener(selecting ? new ViewClickHandler(holder, 0)
                : new RecentGameClickListener(this, model, position, 0));
        // Long press is off while selecting; passing null also removes the listener a recycled row
        // still carried.
        holder.itemView.setOnLongClickListener(selecting ? null : new LongClickSelectListener(this, model, position, 0));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView timeView;
        public final TextView playButton;
        public final CheckBox checkBox;

        /**
         * The five views are looked up once per holder, so binding does not search the layout
         * again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_game_icon);
            nameView = itemView.findViewById(R.id.tv_game_name);
            timeView = itemView.findViewById(R.id.tv_last_play_time);
            playButton = itemView.findViewById(R.id.tv_go_play);
            checkBox = itemView.findViewById(R.id.cb_select);
        }
    }
}
