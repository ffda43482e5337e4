package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the vendor UI kit's (miuix) filter tab bar: a row of tabs (TabView) of which one is selected.
 */
public class FilterSortView2 extends LinearLayout {
    public FilterSortView2(Context context) {
        super(context);
    }

    public FilterSortView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One tab: a tap selects it (and no other tab of its bar) and then reaches the tab's click listener. */
    public static class TabView extends LinearLayout {
        public TabView(Context context) {
            super(context);
        }

        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setOnClickListener(View.OnClickListener listener) {
            super.setOnClickListener(view -> a(this, listener, view));
        }

        /** The tap on a tab: selects it, then hands the tap on. */
        public static void a(TabView tab, View.OnClickListener listener, View view) {
            if (tab.getParent() instanceof ViewGroup) {
                ViewGroup bar = (ViewGroup) tab.getParent();
                for (int i = 0; i < bar.getChildCount(); i++) {
                    View child = bar.getChildAt(i);
                    if (child instanceof TabView) {
                        child.setSelected(child == tab);
                    }
                }
            } else {
                tab.setSelected(true);
            }
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }
}
