/*
 * Binds each game's stored data to a row of the storage list and switches the row between browsing
 * and selecting. The activity supplies the context for size formatting and icon loading. The
 * public mode field decides the check box, click and long-click wiring on every bind.
 * selectedItems decides which boxes start checked. Both are read only inside onBindViewHolder, so
 * after changing either, the rows must be rebound before the screen shows the change.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.adapter;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.base.BaseRecyclerAdapter;
import com.xiaomi.minigame.gameplatformlib.settings.model.GameStorageModel;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.GameStorageManagerActivity;
import com.xiaomi.minigame.gameplatformlib.settings.viewmodel.GameStorageViewModel;

import java.util.HashSet;
import java.util.Set;

import app.listeners.LongClickSelectListener;
import app.listeners.SelectionChangeListener;
import app.listeners.ViewClickHandler;

/**
 * The rows of the game storage screen: icon, name and size, with a check box in select mode.
 */
public class GameStorageAdapter extends BaseRecyclerAdapter<GameStorageModel, GameStorageAdapter.ViewHolder> {
    public final GameStorageManagerActivity activity;
    public Set<GameStorageModel> selectedItems = new HashSet<>();
    /**
     * Starts in browse mode, so no check boxes show until something sets MODE_SELECT and the rows
     * are rebound.
     */
    public int mode = GameStorageViewModel.MODE_BROWSE;

    public GameStorageAdapter(GameStorageManagerActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_storage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GameStorageModel model = items.get(position);
        holder.nameView.setText(model.name);
        // Turns the raw byte count into readable text for the device's locale; for example,
        // 1,500,000 bytes shows as about 1.5 MB.
        holder.sizeView.setText(Formatter.formatFileSize(activity, model.size));
        // The stock icon goes in first so that a recycled row never keeps the previous game's icon
        // while the real one loads.
        holder.iconView.setImageResource(R.drawable.ic_tiny_game);
        // The tag records which game this row shows, for the icon callback below to check against.
        holder.itemView.setTag(model.packageName);
        IconUtils.getIconDrawableAsync(activity, model.iconUri, drawable -> {
            // The row may show another game by the time the icon arrives.
            if (model.packageName.equals(holder.itemView.getTag())) {
                holder.iconView.setImageDrawable(drawable);
            }
        });
        boolean selecting = mode == GameStorageViewModel.MODE_SELECT;
        holder.checkBox.setVisibility(selecting ? View.VISIBLE : View.GONE);
        // The listener left from the previous bind is removed first; otherwise setChecked would
        // fire it with the model this row used to show.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Checked only when the set holds this model, so contains depends on the model's equals
        // and hashCode.
        holder.checkBox.setChecked(selectedItems.contains(model));
        holder.checkBox.setOnCheckedChangeListener(new SelectionChangeListener(this, model, 1));
        holder.itemView.setOnClickListener(selecting ? new ViewClickHandler(holder, 9) : new ViewClickHandler(this, model, position));
        // Long-press is removed while selecting, so it only works in browse mode.
        holder.itemView.setOnLongClickListener(selecting ? null : new LongClickSelectListener(this, model, position, 1));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView sizeView;
        public final CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_storage_icon);
            nameView = itemView.findViewById(R.id.tv_storage_name);
            sizeView = itemView.findViewById(R.id.tv_storage_cache);
            checkBox = itemView.findViewById(R.id.cb_storage_select);
        }
    }
}
