package miuix.animation;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the vendor UI kit's (miuix) animation target of a view: a(target) stops what animates the view.
 */
public class ViewTarget {
    private final WeakReference<View> view;

    public ViewTarget(View view) {
        this.view = new WeakReference<>(view);
    }

    public static void a(ViewTarget target) {
        View view = target.view.get();
        if (view != null) {
            view.animate().cancel();
            view.clearAnimation();
        }
    }
}
