package miuix.flexible.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import miuix.flexible.template.IHyperCellTemplate;

/**
 * Stand-in for the vendor UI kit's (miuix) cell layout of a list row: a frame whose cells a template arranges
 * (getTemplate/setTemplate); the cells keep the frame's layout params.
 */
public class HyperCellLayout extends FrameLayout {
    private IHyperCellTemplate template;

    public HyperCellLayout(Context context) {
        super(context);
    }

    public HyperCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IHyperCellTemplate getTemplate() {
        return template;
    }

    public void setTemplate(IHyperCellTemplate template) {
        this.template = template;
        requestLayout();
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
