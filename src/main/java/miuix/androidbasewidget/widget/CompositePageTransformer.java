/*
 * Applies each transformer in pageTransformers to the same page and position, in list order, so
 * their effects stack; an empty list leaves the page untouched.
 */
package miuix.androidbasewidget.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

public final class CompositePageTransformer implements ViewPager2.PageTransformer {
    public final ArrayList<ViewPager2.PageTransformer> pageTransformers = new ArrayList<>();

    @Override
    public void transformPage(@NonNull View page, float position) {
        ArrayList<ViewPager2.PageTransformer> transformers = this.pageTransformers;
        int size = transformers.size();

        for (int index = 0; index < size; index++) {
            ViewPager2.PageTransformer transformer = transformers.get(index);
            transformer.transformPage(page, position);
        }

    }
}
