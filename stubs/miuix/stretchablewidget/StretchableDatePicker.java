package miuix.stretchablewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import miuix.slidingwidget.widget.SlidingSwitch;

/**
 * Stand-in for the vendor UI kit's (miuix) stretchable date picker: a switch (n) over the framework's date
 * picker, which shows while the switch is on.
 */
public class StretchableDatePicker extends LinearLayout {
    public final SlidingSwitch n;
    private final DatePicker picker;

    public StretchableDatePicker(Context context) {
        this(context, null);
    }

    public StretchableDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        n = new SlidingSwitch(context);
        picker = new DatePicker(context);
        picker.setVisibility(View.GONE);
        n.setOnCheckedChangeListener((button, checked) -> picker.setVisibility(checked ? View.VISIBLE : View.GONE));
        addView(n);
        addView(picker);
    }
}
