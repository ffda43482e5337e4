/*
 * Binds a list of MsgEntity.Content entries to msg_content_view rows, one row per entry, with the
 * title in one text view and the detail in the other. mContents is public, so the owning code
 * fills or replaces it.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The content lines of one message card: a name and its detail per line.
 */
public class MsgContentAdapter extends RecyclerView.Adapter<MsgContentAdapter.ContentViewHolder> {
    public final LayoutInflater inflater;
    public List<MsgEntity.Content> mContents = new ArrayList<>();

    public MsgContentAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(inflater.inflate(R.layout.msg_content_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        MsgEntity.Content content = mContents.get(position);
        String title = content.getContentTitle();
        // A null or empty title hides its view. Because rows are reused, visibility is set both
        // ways on every bind. The detail is always shown.
        holder.nameView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.nameView.setText(title);
        holder.contentView.setText(content.getContentDetail());
    }

    @Override
    public int getItemCount() {
        // mContents is a public field and may be set to null, which counts as no rows.
        return mContents == null ? 0 : mContents.size();
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView contentView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_fun_name);
            contentView = itemView.findViewById(R.id.tv_fun_content);
        }
    }
}
