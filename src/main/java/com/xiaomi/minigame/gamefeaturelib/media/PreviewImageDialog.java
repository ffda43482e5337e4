/*
 * The dialog holds the context, the list and the start index, and its pager adapter reads them
 * back through the dialog reference. Each long press creates an ImageSaver that fetches the image
 * through Glide on the io executor, inserts it into MediaStore and posts the outcome to the UI
 * thread as a runnable. Taps on a page or on the background dismiss the dialog.
 */
package com.xiaomi.minigame.gamefeaturelib.media;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamefeaturelib.R;

import java.util.List;
import java.util.Locale;

/**
 * Full-screen pager over images (urls) with a "n/total" indicator: a tap closes it, a long press
 * saves the image to the gallery.
 */
public class PreviewImageDialog extends Dialog {
    public final Context context;
    public final List<String> images;
    public final int current;

    public PreviewImageDialog(Context context, List<String> images, int current) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.images = images;
        this.current = current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_preview);
        ViewPager2 pager = findViewById(R.id.preview_vp_image);
        TextView indicator = findViewById(R.id.preview_tv_indicator);
        pager.setAdapter(new ImageViewPagerAdapter(this));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The indicator is 1-based: with 5 images, page position 2 reads "3/5".
                if (indicator != null) {
                    indicator.setText(String.format(Locale.US, "%d/%d", position + 1, images.size()));
                }
            }
        });
        // 0 is already the first page, and an index outside the list, e.g. 7 with 5 images, leaves
        // the pager there; false jumps without the scroll animation.
        if (current > 0 && current < images.size()) {
            pager.setCurrentItem(current, false);
        }
        // The background view may be absent from the layout, hence the null check; a tap on it
        // closes the preview.
        View background = findViewById(R.id.preview_img_bg);
        if (background != null) {
            background.setOnClickListener(v -> dismiss());
        }
    }

    public static class ImageViewPagerAdapter extends RecyclerView.Adapter<ImageViewPagerAdapter.ImageHolder> {
        /**
         * The dialog of the pages.
         */
        public final PreviewImageDialog dialog;

        public ImageViewPagerAdapter(PreviewImageDialog dialog) {
            this.dialog = dialog;
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent so the item's layout params resolve, but not attached,
            // because the RecyclerView attaches holders itself.
            return new ImageHolder(LayoutInflater.from(dialog.context).inflate(R.layout.item_preview_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            String url = dialog.images.get(position);
            GlideUtils.loadImage(url, holder.imageView);
            // Listeners are set on every bind because holders are reused for other positions and
            // urls.
            holder.imageView.setOnClickListener(v -> dialog.dismiss());
            holder.imageView.setOnLongClickListener(v -> {
                new ImageSaver(this, url).save();
                // Returning true consumes the long press, so the tap-to-dismiss click does not
                // also fire.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return dialog.images.size();
        }

        public static class ImageHolder extends RecyclerView.ViewHolder {
            public final ImageView imageView;

            public ImageHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.preview_item_pre_photo_view);
            }
        }

        /**
         * Saves one previewed image to the gallery off the main thread; the user is told the result.
         */
        public static class ImageSaver {
            public final PreviewImageDialog.ImageViewPagerAdapter adapter;
            public final String url;

            public ImageSaver(PreviewImageDialog.ImageViewPagerAdapter adapter, String url) {
                this.adapter = adapter;
                this.url = url;
            }

            public void save() {
                Context context = adapter.dialog.context;
                // Glide's submit().get() blocks until the bitmap is decoded, so the whole save
                // runs on the io executor and only the result goes back to the UI thread.
                Executors.io().execute(() -> {
                    FutureTarget<Bitmap> target = null;
                    try {
                        target = Glide.with(context).asBitmap().load(url).submit();
                        Bitmap bitmap = target.get();
                        // insertImage returns the new entry's uri string, or null when it fails;
                        // the title gets the current millis so repeated saves differ.
                        String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                                "preview_" + System.currentTimeMillis(), null);
                        Executors.ui().execute(new PreviewSaveResultRunnable(this, saved != null));
                    } catch (Exception e) {
                        // Any failure of the load or the insert, including an interrupted get,
                        // ends up here.
                        LogUtils.e("PreviewImageDialog", "save image failed: " + url, e);
                        Executors.ui().execute(new PreviewActionRunnable(this, 0));
                    } finally {
                        // target stays null when the request was never submitted; otherwise the
                        // Glide request is cleared on success and failure alike.
                        if (target != null) {
                            Glide.with(context).clear(target);
                        }
                    }
                });
            }
        }
    }
}
