/*
 * Binds a list of recently played games to a RecyclerView. Each row shows the game's icon and its
 * name. The adapter creates one ViewHolder per inflated row layout, and the holder looks up the
 * two views once. Each bind then reads the model at that position from the inherited items list.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.base.BaseRecyclerAdapter;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.RecentGameModel;

/**
 * 最近玩过的游戏 Adapter.
 */
public class RecentGameListAdapter extends BaseRecyclerAdapter<RecentGameModel, RecentGameListAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attach=false gives the row the parent's layout params while leaving
        // RecyclerView to attach the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position comes from RecyclerView and indexes the inherited items list directly.
        RecentGameModel model = items.get(position);
        // GlideUtils loads the icon asynchronously into the recycled ImageView, so a reused row
        // gets the image of its new model.
        GlideUtils.loadImage(model.getGameIcon(), holder.gameIcon);
        holder.gameName.setText(model.getGameName());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final static int ITEM_VIEW_TYPE = 0;

        public final ImageView gameIcon;
        public final TextView gameName;

        /**
         * The view lookups happen once per holder, not on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            gameIcon = itemView.findViewById(R.id.iv_game_icon);
            gameName = itemView.findViewById(R.id.tv_game_name);
        }
    }
}
