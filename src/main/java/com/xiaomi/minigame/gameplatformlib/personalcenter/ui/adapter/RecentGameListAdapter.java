package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.base.BaseRecyclerAdapter;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.RecentGameModel;

/**
 * 最近玩过的游戏 Adapter.
 */
public class RecentGameListAdapter extends BaseRecyclerAdapter<RecentGameModel, RecentGameListAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final static int ITEM_VIEW_TYPE = 0;

        public final ImageView gameIcon;
        public final TextView gameName;

        public ViewHolder(View itemView) {
            super(itemView);
            gameIcon = itemView.findViewById(R.id.iv_game_icon);
            gameName = itemView.findViewById(R.id.tv_game_name);
        }
    }
}
