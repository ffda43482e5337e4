/*
 * Wraps Glide loads into an ImageView, each guarded by the same check on the URL, the view and its
 * activity. The variants add RequestOptions, a RequestListener, rounded corners, or decoding as a
 * Bitmap, and every request is bound through Glide.with to the view's context.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {


    /**
     * Rejects a null URL or view, an empty string URL, and a view whose context is not an Activity
     * or whose activity is finishing or destroyed; Glide refuses to start loads for a destroyed
     * activity.
     */
    private static <T> boolean isValid(T url, final ImageView view) {
        if (view == null || url == null) {
            return false;
        }
        if (url instanceof String && TextUtils.isEmpty((String) url)) {
            return false;
        }
        Context context = view.getContext();
        // A view whose context is a wrapper, such as a plain ContextThemeWrapper, fails this check
        // and gets no image.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    public static <T> void loadImage(T url, final ImageView view) {
        if (!isValid(url, view)) {
            return;
        }
        Context context = view.getContext();
        // Binding to the activity context ties the request to that activity's lifecycle.
        Glide.with(context)
                .load(url)
                .into(view);
    }

    public static <T> void loadImageWithApply(final T url, final ImageView view, RequestOptions options) {
        if (!isValid(url, view)) {
            return;
        }
        Context context = view.getContext();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * The listener is raw-typed, so it is not checked against the loaded resource type.
     */
    public static <T> void loadImageWithApplyAndListener(final T url, final ImageView view, RequestOptions options, RequestListener listener) {
        if (!isValid(url, view)) {
            return;
        }
        Context context = view.getContext();
        Glide.with(context)
                .load(url)
                .apply(options)
                .listener(listener)
                .into(view);
    }

    public static <T> void loadImageWithRadius(T url, final ImageView view, int radius) {
        if (!isValid(url, view)) {
            return;
        }
        Context context = view.getContext();
        Glide.with(context)
                .load(url)
                .transform(new RoundedCorners(radius))
                .into(view);
    }


    public static <T> void loadImageAsBitmap(T url, final ImageView view) {
        if (!isValid(url, view)) {
            return;
        }
        Context context = view.getContext();
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(view);
    }

    public static <T> void loadImageAsBitmapWithApply(T url, final ImageView view, RequestOptions options) {
        if (!isValid(url, view)) {
            return;
        }
        Context context = view.getContext();
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(view);
    }

    public static <T> void loadImageAsBitmapWithRadius(T url, final ImageView view, int radius) {
        if (!isValid(url, view)) {
            return;
        }
        Context context = view.getContext();
        Glide.with(context)
                .asBitmap()
                .load(url)
                .transform(new RoundedCorners(radius))
                .into(view);
    }
}
