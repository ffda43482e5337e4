package miuix.recyclerview.widget;

import miuix.animation.Folme;
import miuix.animation.controller.FolmeState;

public class HorizontalSnapHelper extends SpringSnapHelper {

    @Override
    public final void init() {
        super.init();
        // Runs after super.init(), so this unflagged value state replaces the one set there.
        folmeState = (FolmeState) Folme.useValue(this);
        scrollProperty = new HorizontalSnapHelper$1(this);
    }

    @Override
    public final void snapToNearest() {
        throw null;
    }
}
