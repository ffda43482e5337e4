/*
 * Specializes the spring snap helper for horizontal scrolling by binding the animation value to
 * the helper's scrollX field. init first runs the base setup and then replaces folmeState with a
 * fresh Folme value state for this helper. ScrollXProperty is the bridge through which animations
 * read and write scrollX.
 */
package miuix.recyclerview.widget;

import java.util.Collection;

import miuix.animation.Folme;
import miuix.animation.controller.FolmeState;
import miuix.animation.listener.TransitionListener;
import miuix.animation.property.IntValueProperty;

public class HorizontalSnapHelper extends SpringSnapHelper {

    @Override
    public final void init() {
        super.init();
        // This overwrites the state that super.init() just set, so super.init() must run first.
        folmeState = (FolmeState) Folme.useValue(this);
        // Animations driven through this property read and write the shared scrollX field.
        scrollProperty = new ScrollXProperty(this);
    }

    @Override
    public final void snapToNearest() {
        throw null;
    }

    static class ScrollXProperty extends IntValueProperty {
        public final HorizontalSnapHelper helper;

        public ScrollXProperty(HorizontalSnapHelper helper) {
            super("scrollX", 0.2F);
            this.helper = helper;
        }

        @Override
        public final int getIntValue(Object obj) {
            // The obj argument is ignored, so the value always comes from the bound helper.
            return helper.scrollX;
        }

        @Override
        public final void setIntValue(Object obj, int i) {
            SpringSnapHelper helper = this.helper;
            // Stores the animated value into the same field that getIntValue reads back.
            helper.scrollX = i;
            throw null;
        }
    }

    static class SnapTransitionListener extends TransitionListener {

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
            super.onUpdate(toTag, updateList);
            throw null;
        }
    }
}
