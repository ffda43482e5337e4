/*
 * Draws the child through a rounded-rectangle clip rebuilt on each draw; c() and bounds changes
 * keep the child sized to these bounds, and the outline shares the radius.
 */
package miuix.smooth;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the vendor UI kit's (miuix) rounded container drawable: draws its child drawable clipped to a
 * rounded rectangle. d() sets the corner radius, c() the child; f() (the vendor's smooth corners) has no
 * counterpart here.
 */
public class SmoothContainerDrawable2 extends Drawable {
    private final Path path = new Path();
    private float radius;
    private Drawable child;

    public void d(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    public void f(boolean smooth) {
    }

    public void c(Drawable child) {
        this.child = child;
        if (child != null) {
            child.setBounds(getBounds());
        }
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (child != null) {
            child.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (child == null) {
            return;
        }
        path.reset();
        path.addRoundRect(new RectF(getBounds()), radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        child.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(getBounds(), radius);
    }

    @Override
    public void setAlpha(int alpha) {
        if (child != null) {
            child.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (child != null) {
            child.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
