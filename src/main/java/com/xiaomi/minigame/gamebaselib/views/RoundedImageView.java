/*
 * Draws an image view clipped to a rounded rectangle, with an optional rounded border. The
 * attributes are read once in the constructor, and onDraw clips the image and then strokes the
 * border outside that clip.
 */
package com.xiaomi.minigame.gamebaselib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.xiaomi.minigame.gamebaselib.R;

/**
 * ImageView with rounded corners (riv_corner_radius) and an optional border (riv_border_width,
 * riv_border_color).
 */
public class RoundedImageView extends AppCompatImageView {
    private final float cornerRadius;
    private final float borderWidth;
    /**
     * The paint, path and rectangle are reused on every draw instead of being allocated in onDraw.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // The defaults are a transparent colour and a width of 0. With width 0 no border is drawn.
        borderPaint.setColor(a.getColor(R.styleable.RoundedImageView_riv_border_color, 0));
        borderWidth = a.getDimension(R.styleable.RoundedImageView_riv_border_width, 0);
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip covers the whole view, padding included.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // save and restore limit the clip to the image, so the border drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke is centred on its path, so moving the rectangle in by half the width keeps
            // the border inside the view. For example, a width of 4 moves it in by 2, and the
            // stroke then covers 0 to 4 pixels from the edge.
            rect.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
