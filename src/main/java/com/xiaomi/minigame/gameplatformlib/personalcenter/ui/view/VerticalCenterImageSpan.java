/*
 * Draws an image inside text, centred on the font's band from ascent to descent, and enlarges the
 * line metrics when the image is taller than the text. getSize reserves the width and height, and
 * draw places the image around the same font centre.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a line of text, centred on the text's height, with marginStart pixels before it.
 */
public class VerticalCenterImageSpan extends ImageSpan {
    public int marginStart;

    public VerticalCenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            int textHeight = textMetrics.descent - textMetrics.ascent;
            // The centre is measured from the baseline; for example, ascent -30 and descent 10
            // give a height of 40 and a centre of -10, so a 60-pixel image widens the metrics to
            // ascent -40 and descent 20.
            int center = textMetrics.ascent + textHeight / 2;
            fm.ascent = Math.min(textMetrics.ascent, center - height / 2);
            fm.descent = Math.max(textMetrics.descent, center + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is the margin plus the image's width from its bounds, so the drawable's bounds
        // must already be set or the image takes no space.
        return marginStart + drawable.getBounds().width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline; adding the average of descent and ascent gives the same centre that
        // getSize used.
        int textCenter = y + (fm.descent + fm.ascent) / 2;
        canvas.save();
        canvas.translate(x + marginStart, textCenter - drawable.getBounds().height() / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
