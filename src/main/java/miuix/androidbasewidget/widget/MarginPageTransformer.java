/*
 * Offsets each ViewPager2 page along the pager's axis by the margin times the page position.
 * Horizontal pagers use translationX, negated for right-to-left layouts, and vertical pagers use
 * translationY.
 */
package miuix.androidbasewidget.widget;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class MarginPageTransformer implements ViewPager2.PageTransformer {
    public MarginPageTransformer() {
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // The page must be a child of a RecyclerView inside an ViewPager2. Otherwise this
        // throws.
        ViewParent parent = page.getParent();
        ViewParent parentParent = parent.getParent();
        if (parent instanceof RecyclerView && parentParent instanceof ViewPager2) {
            ViewPager2 viewPager = (ViewPager2)parentParent;
            // The margin is zero
            float offset = 0 * position;
            // 0 is ViewPager2.ORIENTATION_HORIZONTAL, and any other value is treated as vertical.
            if (viewPager.getOrientation() == 0) {
                page.setTranslationX(viewPager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -offset : offset);
            } else {
                page.setTranslationY(offset);
            }

        } else {
            throw new IllegalStateException("Expected the page view to be managed by a ViewPager2 instance.");
        }
    }
}
