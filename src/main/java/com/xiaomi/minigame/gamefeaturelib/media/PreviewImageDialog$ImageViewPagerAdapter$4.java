package com.xiaomi.minigame.gamefeaturelib.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

/**
 * Saves one previewed image to the gallery off the main thread; the user is told the result.
 */
public class PreviewImageDialog$ImageViewPagerAdapter$4 {
    public final PreviewImageDialog.ImageViewPagerAdapter adapter;
    public final String url;

    public PreviewImageDialog$ImageViewPagerAdapter$4(PreviewImageDialog.ImageViewPagerAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    public void save() {
        Context context = adapter.this$0.context;
        Executors.io().execute(() -> {
            FutureTarget<Bitmap> target = null;
            try {
                target = Glide.with(context).asBitmap().load(url).submit();
                Bitmap bitmap = target.get();
                String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                        "preview_" + System.currentTimeMillis(), null);
                Executors.ui().execute(new PreviewSaveResultRunnable(this, saved != null));
            } catch (Exception e) {
                LogUtils.e("PreviewImageDialog", "save image failed: " + url, e);
                Executors.ui().execute(new PreviewActionRunnable(this, 0));
            } finally {
                if (target != null) {
                    Glide.with(context).clear(target);
                }
            }
        });
    }
}
