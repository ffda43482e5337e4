/*
 * Binds one list of games to icon-and-name tiles, reading each GameInfo by position from a copy of
 * the list taken at construction, so later changes to the caller's list do not show here. Each
 * bind sets the name, loads the icon with rounded corners and attaches a fresh click listener for
 * that game. The holder keeps the context and item listener so that a tap can use them.
 */
package com.xiaomi.minigame.gameplatformlib.moregame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.moregame.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One horizontal list of the "more games" sheet: icon and name per game; a tap opens the game.
 */
public class MoreGameAdapter extends RecyclerView.Adapter<MoreGameAdapter.ViewHolder> {
    /**
     * Raw list whose elements are cast back to GameInfo when bound.
     */
    public final ArrayList gameList;
    /** "recently_game" or "guess_like". */
    public final String section;
    public final Context context;
    public final OnGameItemClickListener listener;

    public interface OnGameItemClickListener {
        void onGameItemClick();
    }

    public MoreGameAdapter(List<GameInfo> games, String section, Context context, OnGameItemClickListener listener) {
        // A null list throws here, because the ArrayList copy constructor needs a collection.
        this.gameList = new ArrayList<>(games);
        this.section = section;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_more_game, parent, false);
        return new ViewHolder(view, context, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GameInfo gameInfo = (GameInfo) gameList.get(position);
        holder.nameView.setText(gameInfo.getGameName());
        // The corner radius comes from a dimension resource, converted to whole pixels.
        GlideUtils.loadImageWithRadius(gameInfo.getGameIcon(), holder.iconView,
                context.getResources().getDimensionPixelSize(R.dimen.view_dimen_dp_12));
        // A new listener is set on every bind, because a recycled holder shows a different game at
        // each position.
        holder.itemView.setOnClickListener(new GameItemOpenListener(holder, gameInfo));
    }

    @Override
    public int getItemCount() {
        return gameList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final Context context;
        public final OnGameItemClickListener listener;
        public final ImageView iconView;
        public final TextView nameView;

        public ViewHolder(@NonNull View itemView, Context context, OnGameItemClickListener listener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
            iconView = itemView.findViewById(R.id.iv_game_icon);
            nameView = itemView.findViewById(R.id.tv_game_name);
        }
    }
}
