/*
 * Builds a badge drawable for a secondary tab view and places it in that view's overlay. The
 * constructor picks the drawable from the BadgeConfig. It is either a plain round shape from
 * createBackground, a pill with the count drawn on it via getBadgeSize and createTextDrawable, or
 * a drawable resolved from a theme attribute. attachTo then computes bounds from the anchor's
 * drawing rect according to gravity, config and layout direction, turns off parent clipping so the
 * badge may extend past the anchor, and adds it to the anchor's overlay. The text helpers read
 * mContext and mBadgeCount, so the constructor assigns both before its switch.
 */
package miuix.appcompat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import miuix.appcompat.R;
import miuix.appcompat.internal.app.widget.SecondaryTabContainerView;
import miuix.appcompat.internal.view.menu.action.EndActionMenuItemView;
import miuix.appcompat.internal.view.menu.action.EndActionMenuView;
import miuix.core.util.MiuixUIUtils;
import miuix.internal.util.AttributeResolver;

/**
 * Badge drawable control class attached to view.
 */
public class BadgeDrawable {

    /**
     * An out-of-range gravity falls back to top-end with a log instead of failing. attachTo checks
     * and replaces the gravity again, so the value kept here only matters until the first attach.
     */
    public BadgeDrawable(Context context, int gravity, BadgeConfig config, int badgeCount) {
        Drawable badgeDrawable;

        if (gravity >= GRAVITY_TOP_START && gravity <= GRAVITY_BOTTOM_END) {
            mGravity = gravity;
        } else {
            Log.d(TAG, "set invalid gravity value.");
            mGravity = GRAVITY_TOP_END;
        }

        mContext = context;
        mConfig = config;
        mBadgeCount = badgeCount;
        int color = context.getResources().getColor(R.color.miuix_appcompat_badge_drawable_color);
        final int pointSize;

        // For the expand configs the pill height is the fixed pointSize and the width comes from
        // getBadgeSize, so larger counts stretch it sideways. The medium and large configs are
        // equal-sided, so the full rounding makes a circle.
        switch (mConfig) {
            case EXPAND_INSIDE:
                pointSize = MiuixUIUtils.b(context, 24);
                badgeDrawable = createTextDrawable(TYPE_EXPAND_INSIDE,
                        createBackground(getBadgeSize(TYPE_EXPAND_INSIDE), pointSize, color));
                break;
            case EXPAND_OUTSIDE:
                pointSize = MiuixUIUtils.b(context, 16);
                badgeDrawable = createTextDrawable(TYPE_EXPAND_OUTSIDE,
                        createBackground(getBadgeSize(TYPE_EXPAND_OUTSIDE), pointSize, color));
                break;
            case SIZE_MEDIUM:
                pointSize = MiuixUIUtils.b(context, 8);
                badgeDrawable = createBackground(pointSize, pointSize, color);
                break;
            case SIZE_LARGE:
                pointSize = MiuixUIUtils.b(context, 12);
                badgeDrawable = createBackground(pointSize, pointSize, color);
                break;
            // SIZE_SMALL reaches this branch and uses the theme's drawable. If that resolves to
            // null, attachTo logs and attaches nothing.
            default:
                badgeDrawable = AttributeResolver.g(mContext,
                        R.attr.actionBarTabBadgeIcon);
                break;
        }

        mDrawable = badgeDrawable;
    }

    /**
     * GradientDrawable clamps the huge corner radius to half the shorter side, so the ends are
     * fully round. Equal width and height gives a circle; a larger width gives a pill. setSize
     * fixes the intrinsic size that the bitmap and the attach bounds are later read from.
     */
    public static GradientDrawable createBackground(int width, int height, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setSize(width, height);
        background.setCornerRadius(Integer.MAX_VALUE);
        background.setColor(color);
        return background;
    }

    /**
     * Attach badge drawable to view with offset.
     */
    public final void attachTo(SecondaryTabContainerView.SecondaryTabView anchor, int gravity) {

        // Valid gravities are the contiguous range 0 to 3, so a single range check covers all
        // four.
        if (gravity >= GRAVITY_TOP_START && gravity <= GRAVITY_BOTTOM_END) {
            mGravity = gravity;
        } else {
            Log.d(TAG, "set invalid gravity value.");
            mGravity = GRAVITY_TOP_END;
        }

        Rect badgeRect = null;

        if (mDrawable == null) {
            Log.d(TAG, "can not find badge drawable resource.");
        } else {
            badgeRect = new Rect();
            // For a container drawable, getCurrent() returns the child selected by state. For the
            // GradientDrawable or BitmapDrawable built here, it is the drawable itself.
            int badgeWidth = mDrawable.getCurrent().getIntrinsicWidth();
            int badgeHeight = mDrawable.getCurrent().getIntrinsicHeight();
            // getDrawingRect fills the rect from the anchor's scroll offset and size. The cases
            // below then overwrite all four edges with the badge bounds.
            anchor.getDrawingRect(badgeRect);

            boolean isRTL = (anchor.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);

            int start = 0;
            int end = 0;
            int top = 0;
            int bottom = 0;

            // The 2-unit offset is never read by the SIZE_MEDIUM or SIZE_SMALL top cases, so among
            // the non-expand configs only SIZE_LARGE uses it, through the default case.
            int xOffset = (mConfig == BadgeConfig.EXPAND_INSIDE
                    || mConfig == BadgeConfig.EXPAND_OUTSIDE)
                    ? MiuixUIUtils.b(mContext, 10)
                    : MiuixUIUtils.b(mContext, 2);
            int yOffset = MiuixUIUtils.b(mContext, 6);

            switch (mGravity) {
                case GRAVITY_TOP_START: // fall through
                case GRAVITY_TOP_END:
                    // true when the badge sits on the left edge of the anchor
                    boolean puppetGravity = (!isRTL && mGravity == GRAVITY_TOP_START)
                            || (isRTL && mGravity == GRAVITY_TOP_END);

                    switch (mConfig) {
                        // Centres the badge on the corner. With a right edge of 100, a top of 0
                        // and an 8 by 8 badge, top-end LTR gives 96..104 by -4..4, so half the
                        // badge lies outside the anchor in each direction.
                        case SIZE_MEDIUM:
                            start = puppetGravity
                                    ? badgeRect.left - (badgeWidth / 2)
                                    : badgeRect.right - (badgeWidth / 2);
                            end = start + badgeWidth;
                            top = badgeRect.top - (badgeHeight / 2);
                            bottom = top + badgeHeight;
                            break;
                        // Sits fully inside the corner, flush with the anchor's edges.
                        case SIZE_SMALL:
                            start = puppetGravity ? badgeRect.left : badgeRect.right - badgeWidth;
                            end = start + badgeWidth;
                            top = badgeRect.top;
                            bottom = top + badgeHeight;
                            break;
                        // Example with right 100, top 0, a badge 29 wide and 24 high, and xOffset
                        // 10: start 81, end 110, top -10, bottom 14. The badge stays mostly over
                        // the anchor and overhangs each edge by xOffset.
                        case EXPAND_INSIDE:
                            start = puppetGravity
                                    ? badgeRect.left - xOffset
                                    : badgeRect.right - badgeWidth + xOffset;
                            end = start + badgeWidth;
                            top = badgeRect.top - xOffset;
                            bottom = top + badgeHeight;
                            break;
                        // Same anchor with a badge 21 wide and 16 high: start 90, end 111, top -6,
                        // bottom 10. Only xOffset of the badge overlaps the anchor; the rest lies
                        // beyond the corner.
                        case EXPAND_OUTSIDE:
                            start = puppetGravity
                                    ? badgeRect.left + xOffset - badgeWidth
                                    : badgeRect.right - xOffset;
                            end = start + badgeWidth;
                            top = badgeRect.top + xOffset - badgeHeight;
                            bottom = top + badgeHeight;
                            break;
                        // SIZE_LARGE lands here and is placed exactly like EXPAND_INSIDE.
                        default:
                            start = puppetGravity
                                    ? badgeRect.left - xOffset
                                    : badgeRect.right - badgeWidth + xOffset;
                            end = start + badgeWidth;
                            top = badgeRect.top - xOffset;
                            bottom = top + badgeHeight;
                            break;
                    }
                    break;
                case GRAVITY_BOTTOM_START: // fall through
                // Bottom gravities ignore the config and both offsets and keep the badge inside
                // the bottom corner.
                case GRAVITY_BOTTOM_END:
                    top = badgeRect.bottom - badgeHeight;
                    bottom = top + badgeHeight;

                    // Because && binds tighter than ||, this is the same left-edge test as
                    // puppetGravity above.
                    if (!isRTL && mGravity == GRAVITY_BOTTOM_START
                            || isRTL && mGravity == GRAVITY_BOTTOM_END) {
                        start = badgeRect.left;
                        end = start + badgeWidth;
                    } else {
                        start = badgeRect.right - badgeWidth;
                        end = start + badgeWidth;
                    }
                    break;
                default:
                    Log.d(TAG, "invalid gravity value.");
                    break;
            }

            badgeRect.left = start;
            badgeRect.right = end;
            badgeRect.top = top;
            badgeRect.bottom = bottom;
        }

        if (badgeRect == null) {
            Log.d(TAG, "attach failed.");
            return;
        }

        // The anchor's parent must be a ViewGroup for this cast. Clipping is disabled there, and
        // on the menu view above an end action item, so the parts of the badge placed outside the
        // anchor are still drawn.
        ViewGroup parent = (ViewGroup) anchor.getParent();
        if (parent != null) {
            parent.setClipChildren(false);
            parent.setClipToPadding(false);
            ViewParent parentParent = parent.getParent();
            if (parent instanceof EndActionMenuItemView && parentParent instanceof EndActionMenuView) {
                EndActionMenuView view = (EndActionMenuView) parentParent;
                view.setClipChildren(false);
                view.setClipToPadding(false);
            }
        }

        // The bounds are in the anchor's coordinates. The overlay draws the badge above the
        // anchor's content without affecting layout, and mTabView is recorded only after a
        // successful attach.
        mDrawable.setBounds(badgeRect);
        anchor.getOverlay().add(mDrawable);
        mTabView = anchor;
    }

    /**
     * Create BitmapDrawable with count text.
     */
    public final BitmapDrawable createTextDrawable(int type, GradientDrawable drawable) {
        // The bitmap takes the background's intrinsic size, so the count text is limited to the
        // area of the pill.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Context context = mContext;
        mCanvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
        drawable.draw(mCanvas);
        // The paint is created on the first call and reused afterwards; its text size is set again
        // on every call.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
            mPaint.setAntiAlias(true);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        // TYPE_EXPAND_OUTSIDE gets the 12-unit text size; any other type, including
        // TYPE_EXPAND_INSIDE, gets the 14-unit size.
        int expandOutsideTextSize = MiuixUIUtils.b(context, 12);
        int expandInsideTextSize = MiuixUIUtils.b(context, 14);

        mPaint.setTextSize((type == TYPE_EXPAND_OUTSIDE)
                ? expandOutsideTextSize
                : expandInsideTextSize);
        float x = mCanvas.getWidth() / 2f;
        float y = mCanvas.getHeight() / 2f;
        // Moves the baseline so the glyphs sit centred vertically. For example, with ascent -11
        // and descent 3 the baseline is at y + 4.
        float textPaintY = y - ((mPaint.descent() + mPaint.ascent()) / 2f);

        // Only counts from 0 to 99 are drawn as digits; every other value draws "99+".
        String badgeCountText = (mBadgeCount >= 0 && mBadgeCount < 100)
                ? Integer.toString(mBadgeCount)
                : "99+";

        mCanvas.drawText(badgeCountText, x, textPaintY, mPaint);

        // The count is drawn into the pixels and mBadgeCount is final, so showing a new count
        // requires a new BadgeDrawable.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Width grows in three steps: counts 0 to 9, then 10 to 99, then 100 and up, with
     * TYPE_EXPAND_INSIDE taking the larger width at each step. Any other type gets the smaller
     * widths, and negative counts return 0.
     */
    public final int getBadgeSize(int type) {
        Context context = mContext;
        if (mBadgeCount >= 0 && mBadgeCount < 10) {
            return (type == TYPE_EXPAND_INSIDE)
                    ? MiuixUIUtils.b(context, 24)
                    : MiuixUIUtils.b(context, 16);
        } else if (mBadgeCount >= 10 && mBadgeCount < 100) {
            return (type == TYPE_EXPAND_INSIDE)
                    ? MiuixUIUtils.b(context, 29)
                    : MiuixUIUtils.b(context, 21);
        } else if (mBadgeCount >= 100) {
            return (type == TYPE_EXPAND_INSIDE)
                    ? MiuixUIUtils.b(context, 38)
                    : MiuixUIUtils.b(context, 31);
        }

        return 0;
    }

    /**
     * Size of {@link BadgeDrawable}.
     */
    public enum BadgeConfig {
        /**
         * Use the theme's tab badge icon.
         */
        SIZE_SMALL,

        /**
         * Create medium size {@link GradientDrawable}.
         */
        SIZE_MEDIUM,

        /**
         * Create large size {@link GradientDrawable}.
         */
        SIZE_LARGE,

        /**
         * Create expand inside {@link BitmapDrawable} with count text.
         */
        EXPAND_INSIDE,

        /**
         * Create expand outside {@link BitmapDrawable} with count text.
         */
        EXPAND_OUTSIDE,
    }

    private static final String TAG = "BadgeDrawable";

    /**
     * Start and end are mapped to left or right using the anchor's layout direction in attachTo.
     */
    private static final int GRAVITY_TOP_START = 0;
    private static final int GRAVITY_BOTTOM_START = 1;
    private static final int GRAVITY_TOP_END = 2;
    private static final int GRAVITY_BOTTOM_END = 3;

    /**
     * These values are passed to getBadgeSize and createTextDrawable to choose between the inside
     * and outside size sets.
     */
    private static final int TYPE_EXPAND_OUTSIDE = 3;
    private static final int TYPE_EXPAND_INSIDE = 4;

    public final BadgeConfig mConfig;
    /**
     * Set once by the constructor. It can be null only when the theme attribute used for
     * SIZE_SMALL resolves to nothing.
     */
    public final Drawable mDrawable;
    public final int mBadgeCount;
    public final Context mContext;

    /**
     * mCanvas holds the canvas of the last bitmap built, mGravity is replaced by each attachTo
     * call, and mTabView is the anchor of the last successful attach.
     */
    public Canvas mCanvas;
    public int mGravity;
    public Paint mPaint;
    public SecondaryTabContainerView.SecondaryTabView mTabView;
}
