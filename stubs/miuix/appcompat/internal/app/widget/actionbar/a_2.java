package miuix.appcompat.internal.app.widget.actionbar;

/**
 * Stand-in for a posted task of the vendor UI kit (miuix) on the collapsed title: once laid out, taps on the
 * whole height of the title's parent reach the title.
 */
public class a_2 implements Runnable {
    private final CollapseTitle title;

    public a_2(CollapseTitle title, int kind) {
        this.title = title;
    }

    @Override
    public void run() {
        b.widenTouchArea(title.c);
    }
}
