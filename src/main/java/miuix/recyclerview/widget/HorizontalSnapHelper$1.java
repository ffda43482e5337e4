package miuix.recyclerview.widget;

import miuix.animation.property.IntValueProperty;

class HorizontalSnapHelper$1 extends IntValueProperty {
    public final HorizontalSnapHelper helper;

    public HorizontalSnapHelper$1(HorizontalSnapHelper helper) {
        // Animates the helper's scrollX under the name "scrollX".
        super("scrollX", 0.2F);
        this.helper = helper;
    }

    @Override
    public final int getIntValue(Object obj) {
        // Reads the helper's live field, so an animation starts from the current offset.
        return helper.scrollX;
    }

    @Override
    public final void setIntValue(Object obj, int i) {
        SpringSnapHelper helper = this.helper;
        helper.scrollX = i;
        throw null;
    }
}
