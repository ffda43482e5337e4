/*
 * A FrameLayout that holds a preference category and, once inflated, reads two theme attributes
 * and sets a category background unless the style counts as traditional. The constructors only
 * pass through to FrameLayout; all the work happens in onFinishInflate.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import miuix.core.util.RomUtils;

/**
 * {@link android.preference.PreferenceCategory} 的布局容器
 */
public class PreferenceCategoryLayout extends FrameLayout {
    /**
     * See {@link FrameLayout#FrameLayout(Context)}.
     */
    public PreferenceCategoryLayout(@NonNull Context c) {
        super(c);
    }

    /**
     * See {@link FrameLayout#FrameLayout(Context, AttributeSet)}.
     */
    public PreferenceCategoryLayout(@NonNull Context c, @Nullable AttributeSet attrs) {
        super(c, attrs);
    }

    /**
     * See {@link FrameLayout#FrameLayout(Context, AttributeSet, int)}.
     */
    public PreferenceCategoryLayout(@NonNull Context c, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Indexes in the returned TypedArray follow this array's order: 0 is the card-style mode
        // and 1 is the category background drawable.
        TypedArray a = getContext().obtainStyledAttributes(new int[]{R.attr.preferenceCardStyleEnable, R.attr.preferenceTraditionalCategoryBackground});

        // An unset mode defaults to 1, so the outcome then depends on the ROM version: with
        // version 2, mode 1 counts as traditional and no background is set, while with version 1
        // the background is applied.
        final int mode = a.getInt(0, 1);
        // 保守起见，对未知情况或者没有设置的情况，都使用该背景。
        boolean traditional = mode == 2 || (RomUtils.getRomVersion() > 1 && mode == 1);
        if (!traditional) {
            Drawable background = a.getDrawable(1);
            setBackground(background);
        }

        a.recycle();
    }
}
