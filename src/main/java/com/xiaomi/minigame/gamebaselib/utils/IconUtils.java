package com.xiaomi.minigame.gamebaselib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.xiaomi.minigame.gamebaselib.executor.Executors;

import java.io.InputStream;

/**
 * Game icons read from a file or content uri.
 */
public class IconUtils {
    private static final String TAG = "IconUtils";

    public interface OnBitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public interface OnDrawableCallback {
        void onDrawableLoaded(Drawable drawable);
    }

    /**
     * @return null when the uri cannot be read or decoded
     */
    public static Bitmap getIconBitmap(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtils.e(TAG, "getIconBitmap failed, uri=" + uri, e);
            return null;
        }
    }

    /**
     * The icon with the flag drawable over its bottom-right third.
     */
    public static Bitmap getIconBitmapWithFlag(Context context, Uri uri, int flagResId) {
        Bitmap icon = getIconBitmap(context, uri);
        Drawable flag = icon == null ? null : context.getDrawable(flagResId);
        if (flag == null) {
            return icon;
        }
        Bitmap result = icon.copy(Bitmap.Config.ARGB_8888, true);
        int size = result.getWidth() / 3;
        flag.setBounds(result.getWidth() - size, result.getHeight() - size, result.getWidth(), result.getHeight());
        flag.draw(new Canvas(result));
        return result;
    }

    /**
     * The icon cut to a circle.
     */
    public static Bitmap getRoundIconBitmap(Context context, Uri uri) {
        Bitmap icon = getIconBitmap(context, uri);
        if (icon == null) {
            return null;
        }
        int size = Math.min(icon.getWidth(), icon.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(icon, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    /**
     * Reads the icon on the calling thread and hands it (null on failure) to the callback.
     */
    public static void loadBitmapFromUri(Context context, Uri uri, OnBitmapCallback callback) {
        callback.onBitmapLoaded(getIconBitmap(context, uri));
    }

    public static void getIconDrawableAsync(Activity activity, Uri uri, OnDrawableCallback callback) {
        getIconDrawableAsync(activity, uri, 0, callback);
    }

    /**
     * Reads the icon on the io executor, scaled to size pixels when size > 0, and hands it to the
     * callback on the main thread while the activity lives. Nothing is handed on failure.
     */
    public static void getIconDrawableAsync(Activity activity, Uri uri, int size, OnDrawableCallback callback) {
        Context context = activity.getApplicationContext();
        Executors.io().execute(() -> loadBitmapFromUri(context, uri, bitmap -> {
            if (bitmap == null) {
                return;
            }
            Bitmap scaled = size > 0 ? Bitmap.createScaledBitmap(bitmap, size, size, true) : bitmap;
            Executors.ui().execute(() -> {
                if (ActivityUtils.isActivityAvailable(activity)) {
                    callback.onDrawableLoaded(new BitmapDrawable(activity.getResources(), scaled));
                }
            });
        }));
    }
}
