/*
 * Frame animation drawable that keeps two per-frame duration lists beside AnimationDrawable's
 * frames: frameDurations, returned by getDuration, and mScheduledDurations, the values as first
 * added. selectDrawable records the chosen index before delegating, and scheduleSelf uses that
 * index to swap a delay built from the added duration for the one in frameDurations.
 */
package miuix.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.os.SystemClock;
import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import java.util.ArrayList;

import miuix.graphics.gif.DecodeGifImageHelper;

public class GifAnimationDrawable extends AnimationDrawable {
    /**
     * Durations returned by getDuration and read by scheduleSelf for the current frame.
     */
    public final ArrayList frameDurations;
    public final ArrayList mScheduledDurations;
    public int mCurrentIndex;
    public final DecodeGifImageHelper mDecodeHelper;
    /**
     * Captured in setConstantState; selectDrawable writes child drawables straight into its array.
     */
    public DrawableContainer.DrawableContainerState mContainerState;

    public GifAnimationDrawable() {
        DecodeGifImageHelper decodeGifImageHelper = new DecodeGifImageHelper();
        mDecodeHelper = decodeGifImageHelper;
        ArrayList arrayList = new ArrayList();
        frameDurations = arrayList;
        ArrayList arrayList2 = new ArrayList();
        mScheduledDurations = arrayList2;
    }

    @Override
    public final void addFrame(Drawable drawable, int duration) {
        super.addFrame(drawable, duration);
        frameDurations.add(duration);
        mScheduledDurations.add(duration);
    }

    @Override
    public final int getDuration(int index) {
        return ((Integer) frameDurations.get(index)).intValue();
    }

    @Override
    public final void scheduleSelf(Runnable what, long when) {
        // Swap the duration given to addFrame for the current frame duration
        if (when == SystemClock.uptimeMillis() + ((long) ((Integer) mScheduledDurations.get(mCurrentIndex)).intValue())) {
            when = SystemClock.uptimeMillis() + ((long) ((Integer) frameDurations.get(mCurrentIndex)).intValue());
        }
        // When the time does not equal now plus the added duration of frame mCurrentIndex, it
        // reaches super unchanged.
        super.scheduleSelf(what, when);
    }

    @Override
    public final boolean selectDrawable(int index) {
        DecodeGifImageHelper helper = this.mDecodeHelper;
        DecodeGifImageHelper.GifFrame frame;
        // With no decoded frames, selection only records the index and delegates.
        if (!helper.frames.isEmpty()) {
            frame = (DecodeGifImageHelper.GifFrame) helper.frames.get(0);
            if (helper.frames.size() > 1) {
                helper.frames.remove(0);
            }
            if (helper.frames.size() <= 2) {
                ((DecodeGifImageHelper.GifFrame) CommonHelpers.d(helper.frames, 1)).getClass();
                throw null;
            }

            frame.getClass();

            Drawable drawable = new BitmapDrawable((Resources) null, (Bitmap) null);
            this.mContainerState.getChildren()[index] = drawable;
            this.frameDurations.add(index, 0);
        }

        // Set before super.selectDrawable so a scheduleSelf that follows the selection reads this
        // frame's durations.
        this.mCurrentIndex = index;
        return super.selectDrawable(index);
    }

    @Override
    public final void setConstantState(DrawableContainer.DrawableContainerState state) {
        super.setConstantState(state);
        this.mContainerState = state;
    }
}
