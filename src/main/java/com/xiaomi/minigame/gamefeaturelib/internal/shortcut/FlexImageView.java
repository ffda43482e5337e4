/*
 * An image view that centre-crops its content, can size one dimension from a fixed aspect ratio,
 * and loads remote images through Glide with optional rounded corners. setImageUrl remembers the
 * URL so that setBorderRadius can reload it with the new corner radius. A null or empty URL clears
 * the image instead. Load results go to an optional OnLoadStatusListener. Key and touch events run
 * the default handling first, then let an optional delegate or gesture add to the handled result.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;

/**
 * 支持根据宽高比自动调整大小
 */
public class FlexImageView extends AppCompatImageView {
    /**
     * Width divided by height. A value of 0 or less turns off the ratio logic in onMeasure.
     */
    public float aspectRatio = 0f; // 默认无固定比例
    /**
     * The last URL passed to setImageUrl. setImageResource clears it, so only a remote load keeps
     * it set.
     */
    public String imageUrl;
    /**
     * Corner radius in pixels for RoundedCorners. A change takes effect only on the next load,
     * which setBorderRadius starts itself.
     */
    public int borderRadius = 0;
    public OnLoadStatusListener loadStatusListener;

    public FlexImageView(Context context) {
        super(context);
        // All three constructors set the same scale type, so the view crops the same way however
        // it is built.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public FlexImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public FlexImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * 手势处理
     */
    public IGesture gesture;

    public IGesture getGesture() {
        return gesture;
    }

    public void setGesture(IGesture gesture) {
        this.gesture = gesture;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With width EXACTLY 300 and a ratio of 1.5, the height becomes EXACTLY 200 (truncated by
        // the int cast). When both or neither dimension is exact, the specs pass through
        // unchanged.
        if (aspectRatio > 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // 根据宽高比计算真实尺寸
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                // 宽度固定，计算高度
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (widthSize / aspectRatio), MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                // 高度固定，计算宽度
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (heightSize * aspectRatio), MeasureSpec.EXACTLY);
            }
        }
        // Still required in every case, since super sets the measured dimensions from the possibly
        // rewritten specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Cleared after super so that a later setBorderRadius does not reload an old URL over this
        // resource.
        imageUrl = null;
    }

    public interface KeyEventDelegate {
        boolean handleKeyEvent();
    }

    public interface IGesture {
        boolean handleGesture();
    }
    public KeyEventDelegate keyEventDelegate;

    public void setKeyEventDelegate(KeyEventDelegate keyEventDelegate) {
        this.keyEventDelegate = keyEventDelegate;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The results are OR'd: the delegate runs even when super already handled the key, and
        // either one returning true consumes the event.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyEventDelegate != null) {
            handled |= keyEventDelegate.handleKeyEvent();
        }
        return handled;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyUp(keyCode, event);
        if (keyEventDelegate != null) {
            handled |= keyEventDelegate.handleKeyEvent();
        }
        return handled;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 先处理系统默认逻辑
        boolean handled = super.onTouchEvent(event);
        // 再处理自定义手势
        if (gesture != null) {
            // Runs for every motion event, after the default handling. It can only turn the result
            // to true, never back to false.
            handled |= gesture.handleGesture();
        }
        return handled;
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        // A null URI clears the image. Any other URI is handed to Glide as its string form.
        if (uri == null) {
            setImageResource(0);
            imageUrl = null;
            return;
        }
        setImageUrl(uri.toString());
    }
    public void setPlaceholderResource(int placeholder) {

    }

    public void setImageUrl(String URL) {
        // TextUtils.isEmpty treats null and "" alike, so both take the clearing path.
        if (TextUtils.isEmpty(URL)) {
            setImageResource(0);
            imageUrl = null;
            return;
        }
        imageUrl = URL;
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        RequestOptions requestOptions;
        // With a positive radius, CenterCrop and then RoundedCorners are applied as the
        // transforms, so the corners are cut on the already-cropped bitmap.
        if (borderRadius > 0) {
            requestOptions = options.transform(new CenterCrop(), new RoundedCorners(borderRadius));
        } else {
            requestOptions = options;
        }
        GlideUtils.loadImageWithApplyAndListener(URL, this, requestOptions, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (loadStatusListener != null) {
                    Throwable exception = e != null ? e : new RuntimeException("Image load failed");
                    loadStatusListener.onLoadFailed2();
                }
                // Returning false leaves the failure to Glide's normal handling of the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (loadStatusListener != null) {
                    int realWidth = resource.getIntrinsicWidth();
                    int realHeight = resource.getIntrinsicHeight();
                    loadStatusListener.onLoadSucceeded();
                }
                // Returning false lets Glide put the drawable into this view itself.
                return false;
            }
        });
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
        if (!TextUtils.isEmpty(imageUrl)) {
            // Reloads through setImageURI, which calls setImageUrl again and rebuilds the options
            // with the new radius.
            setImageURI(Uri.parse(imageUrl));
        }
    }

    public void setOnLoadStatusListener(OnLoadStatusListener listener) {
        this.loadStatusListener = listener;
    }

    public interface OnLoadStatusListener {
        void onLoadSucceeded();
        void onLoadFailed2();
    }

    public void setAspectRatio(float ratio) {
        // Relayout is requested only when the ratio actually changes, avoiding needless measure
        // passes.
        if (this.aspectRatio != ratio) {
            this.aspectRatio = ratio;
            requestLayout();
        }
    }
}
