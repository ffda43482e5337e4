/*
 * Each bind picks one of the holder's two views by item type and hides the other, so a reused
 * holder never shows stale content. Videos are muted, given the item's start position and started,
 * and onViewRecycled releases the player when a holder leaves the screen. The context, list, guide
 * type and listener are fixed at construction.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamefeaturelib.R;
import com.xiaomi.minigame.gamefeaturelib.internal.video.GameVideoView;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.model.GameMediaItem;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view.MediaPreviewClickListener;

import java.util.ArrayList;

/**
 * The media strip of the install guide: the game's video (muted, playing in place) and its
 * screenshots. A tap on an item goes to the click listener with its position and the guide type.
 */
public class MediaPreviewAdapter extends RecyclerView.Adapter<MediaPreviewAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<GameMediaItem> mediaItems;
    public final int guideType;
    public final MediaPreviewClickListener clickListener;
    public RecyclerView recyclerView;

    public MediaPreviewAdapter(Context context, ArrayList<GameMediaItem> mediaItems, int guideType,
                               MediaPreviewClickListener clickListener) {
        this.context = context;
        this.mediaItems = mediaItems;
        this.guideType = guideType;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_media_preview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GameMediaItem item = mediaItems.get(position);
        // No package name goes with a media item; the listener tells items apart by position and
        // guideType.
        holder.itemView.setOnClickListener(new GuideItemClickListener(position, clickListener, guideType, null));
        if (item.getType() == GameMediaItem.GameMediaType.VIDEO) {
            holder.imageView.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.VISIBLE);
            // Order matters here. Mute is stored before loading so the prepared player gets volume
            // 0, and setVideoPath clears the player so setCurrentTime keeps the position as
            // pending and applies it once prepared. start then plays the muted video when it is
            // ready.
            holder.videoView.setMuted(true);
            holder.videoView.setVideoPath(item.getUrl());
            holder.videoView.setCurrentTime((int) item.getPosition());
            holder.videoView.start();
        } else {
            holder.videoView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            // Screenshots get corners of 8 dp, converted to pixels for the current display.
            GlideUtils.loadImageWithRadius(item.getUrl(), holder.imageView, DisplayUtil.dip2Pixel(context, 8));
        }
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Every recycled holder releases its video view whatever its item type, so a holder
        // rebound as a screenshot keeps no video playing behind the image.
        holder.videoView.release();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mediaItems == null ? 0 : mediaItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final GameVideoView videoView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivMedia);
            videoView = itemView.findViewById(R.id.videoView);
        }
    }
}
