/*
 * Binds the adapter's own copy of the feedback records to rows of layout_feedback_record_item, one
 * row per list entry. setItems replaces the whole copy and redraws every row. onCreateViewHolder
 * inflates a row, caches its four text views in a ViewHolder and attaches the click handler.
 * onBindViewHolder fills those views from the record at that position.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.FeedbackRecordItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's feedback records: type, description, time and whether it was answered. A tap opens
 * the record's detail.
 */
public class FeedbackRecordAdapter extends RecyclerView.Adapter<FeedbackRecordAdapter.ViewHolder> {
    /**
     * A copy the adapter owns: later changes to the list passed to setItems don't reach the
     * adapter until setItems is called again.
     */
    public final List<FeedbackRecordItem> items = new ArrayList<>();
    public final FeedbackRecordClickListener itemClickListener;

    public FeedbackRecordAdapter(FeedbackRecordClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<FeedbackRecordItem> newItems) {
        items.clear();
        // A null list leaves the adapter empty, so getItemCount returns 0.
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feedback_record_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The handler is created once per holder and is given both the adapter and the holder.
        // Rebinding the holder to another record keeps the same handler.
        view.setOnClickListener(new com.google.android.material.snackbar.ClickActionListener(6, this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeedbackRecordItem record = items.get(position);
        holder.titleView.setText(record.item.getFeedbackTypeName());
        holder.contentView.setText(record.item.getFeedbackDesc());
        // getFeedbackCreateTime is read as epoch milliseconds, which is what Date(long) takes, and
        // is shown in the device time zone. For example, 86400000 gives 1970-01-02 00:00 in UTC.
        holder.timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(record.item.getFeedbackCreateTime())));
        // Only status 1 counts as replied; any other value, including 0 or an unknown code, shows
        // pending.
        holder.statusView.setText(record.item.getFeedbackStatus() == 1
                ? R.string.user_feedback_center_status_replied : R.string.user_feedback_center_status_pending);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView contentView;
        public final TextView timeView;
        public final TextView statusView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.text_time);
            statusView = itemView.findViewById(R.id.tv_record_status);
        }
    }
}
