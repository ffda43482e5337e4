package miuix.recyclerview.widget;

import java.util.Collection;

import miuix.animation.listener.TransitionListener;

class HorizontalSnapHelper$2 extends TransitionListener {

    @Override
    public final void onCancel(Object toTag) {
        throw null;
    }

    @Override
    public final void onComplete(Object toTag) {
        throw null;
    }

    @Override
    public final void onUpdate(Object toTag, Collection updateList) {
        // Runs the base update handling before this listener's own.
        super.onUpdate(toTag, updateList);
        throw null;
    }
}
