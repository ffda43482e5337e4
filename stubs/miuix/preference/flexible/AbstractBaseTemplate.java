package miuix.preference.flexible;

import miuix.flexible.template.IHyperCellTemplate;
import miuix.flexible.view.HyperCellLayout;

/**
 * Stand-in for the vendor UI kit's (miuix) base template of a preference row: refreshLayout lays the row's
 * cells out again after their sizes or visibilities changed.
 */
public abstract class AbstractBaseTemplate implements IHyperCellTemplate {
    public void refreshLayout(HyperCellLayout layout) {
        layout.requestLayout();
        layout.invalidate();
    }
}
