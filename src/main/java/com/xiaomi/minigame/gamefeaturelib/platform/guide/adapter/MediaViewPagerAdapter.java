/*
 * Feeds the pages of a RecyclerView from the list of media items, inflating each page with the
 * activity given at construction. Each holder carries both an image view and a video view, and
 * binding shows one and hides the other by the item's type. A video page gets its own new
 * controller, jumps to the item's stored position with its mute state, and starts playing at once.
 * Recycling a holder releases its video view, so the next bind must set the path again.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.guide.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamefeaturelib.R;
import com.xiaomi.minigame.gamefeaturelib.internal.video.GameVideoView;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.model.GameMediaItem;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.GameVideoPreviewController;

import java.util.ArrayList;

/**
 * The pages of the full-screen media view: a video with its controls, from the position it had in
 * the guide, or a screenshot.
 */
public class MediaViewPagerAdapter extends RecyclerView.Adapter<MediaViewPagerAdapter.MediaViewHolder> {
    public final Activity activity;
    public final ArrayList<GameMediaItem> mediaItems;
    /**
     * Set in onAttachedToRecyclerView; null until the adapter is attached.
     */
    public RecyclerView recyclerView;

    public MediaViewPagerAdapter(Activity activity, ArrayList<GameMediaItem> mediaItems) {
        this.activity = activity;
        this.mediaItems = mediaItems;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // passed only so the layout params fit it.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_media_container, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        GameMediaItem item = mediaItems.get(position);
        if (item.getType() == GameMediaItem.GameMediaType.VIDEO) {
            // Both visibilities are set on every bind because holders are reused: a holder that
            // showed a video may be rebound to a screenshot, and the reverse.
            holder.imageView.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.VISIBLE);
            // A new controller on each bind: none is shared between pages or kept across
            // recycling.
            GameVideoPreviewController controller = new GameVideoPreviewController(activity);
            holder.videoView.setMediaController(controller);
            holder.videoView.setVideoPath(item.getUrl());
            // The stored position is narrowed to int, so a value beyond the int range would wrap.
            holder.videoView.setCurrentTime((int) item.getPosition());
            controller.setMutedState(item.isMuted());
            holder.videoView.start();
        } else {
            holder.videoView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(item.getUrl(), holder.imageView);
        }
    }

    @Override
    public void onViewRecycled(@NonNull MediaViewHolder holder) {
        // Runs for image pages too, whose video view never got a path.
        holder.videoView.release();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero pages, so onBindViewHolder is never reached with it.
        return mediaItems == null ? 0 : mediaItems.size();
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final GameVideoView videoView;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivMedia);
            videoView = itemView.findViewById(R.id.videoView);
        }
    }
}
