package miuix.recyclerview.widget;

import android.annotation.SuppressLint;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import miuix.animation.Folme;
import miuix.animation.controller.FolmeState;
import miuix.animation.property.IntValueProperty;

public abstract class SpringSnapHelper extends RecyclerView.OnFlingListener {
    public FolmeState folmeState;

    public IntValueProperty scrollProperty;
    public int scrollX;
    public final int flingLimit;


    @SuppressLint("ClickableViewAccessibility")
    public SpringSnapHelper() {
        // Starts with no effective fling limit.
        flingLimit = Integer.MAX_VALUE;
        new Rect();
        // Called from the constructor, so a subclass override runs before that subclass's field
        // initializers. It must not rely on them.
        init();
    }

    public void init() {
        new SpringSnapHelper$1(this);
        folmeState = (FolmeState) Folme.useValue(this).setFlags(1L);
    }

    public abstract void snapToNearest();

    @Override
    public final boolean onFling(int velocityX, int velocityY) {
        throw null;
    }

}
