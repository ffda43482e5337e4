/*
 * Measures two children separated by a gap of separatorMarginTop while limiting the total height.
 * Screen size is read in the constructor and again on configuration change, and maxPanelHeight is
 * kept at 70% of its y. onMeasure first caps the incoming height spec and measures child 1, then
 * child 0. When the two children and the gap overflow, child 0 is re-measured to exactly the space
 * left, so child 1 keeps its full height.
 */
package miuix.internal.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import miuix.appcompat.R;
import miuix.core.util.EnvStateManager;
import miuix.core.util.MiuixUIUtils;
import miuix.core.util.WindowUtils;
import miuix.os.DeviceHelper;

public class AlertActionSheetPanel extends LinearLayout {
    public final Context context;
    public final int separatorMarginTop;
    public final int tabletBottomHeight;
    public final int phoneBottomHeight;
    public final int marginWidth;
    public final Point screenSize;
    /**
     * 70% of screenSize.y, e.g. 2400 gives 1680; recomputed in onConfigurationChanged.
     */
    public int maxPanelHeight;


    public AlertActionSheetPanel(Context context) {
        this(context, null);
    }

    public AlertActionSheetPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlertActionSheetPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenSize = new Point();
        this.context = context;
        this.separatorMarginTop = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_content_separate_item_margin_top);
        WindowUtils.c(WindowUtils.d(context), context, screenSize);
        phoneBottomHeight = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_freeform_bottom_height_phone_t);
        tabletBottomHeight = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_freeform_bottom_height_tablet_t);
        marginWidth = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_width_margin);
        maxPanelHeight = (int) (screenSize.y * 0.7f);
    }

    /**
     * Height used by onMeasure when EnvStateManager.f(context) is true: the height from
     * EnvStateManager.e minus a top and a bottom reserve. Each reserve is the system-bar inset on
     * API 30 and up. When that inset is 0 or unavailable, it falls back to marginWidth plus the
     * tablet or phone bottom height. E.g. height 2000, insets 100 and 0, fallback 150: 2000 - 250
     * = 1750.
     */
    private int getAvailableMaxHeightInFreeForm() {
        int top = 0;
        int bottom = 0;
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        WindowInsets rootInsets = getRootWindowInsets();
        if (rootInsets != null && sdkInt >= android.os.Build.VERSION_CODES.R) {
            Insets systemBars = rootInsets.getInsets(WindowInsets.Type.systemBars());
            top = systemBars.top;
            bottom = systemBars.bottom;
        }

        if (top == 0) {
            top = marginWidth + (miuix.os.Build.b ? tabletBottomHeight : phoneBottomHeight);
        }

        if (bottom == 0) {
            bottom = marginWidth + (miuix.os.Build.b ? tabletBottomHeight : phoneBottomHeight);
        }

        return EnvStateManager.e(context).y - (top + bottom);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowUtils.b(context, screenSize);
        maxPanelHeight = (int) (screenSize.y * 0.7f);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        boolean isPad = miuix.os.Build.g && DeviceHelper.c(context);
        // The cap applies only off pad devices, when the screen is taller than wide or
        // p(screenSize.y) is at least 500, and only if the incoming size exceeds maxPanelHeight.
        // The EnvStateManager.f case instead replaces the size with the free-form height, whatever
        // came in.
        boolean isLandscape = screenSize.y > screenSize.x;
        boolean shortEdgeGreaterThan360dp = MiuixUIUtils.p(context, screenSize.y) >= 500;
        boolean isDesktopMode = EnvStateManager.f(context);
        if (isDesktopMode) {
            int availableHeightSpec = getAvailableMaxHeightInFreeForm();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(availableHeightSpec, MeasureSpec.AT_MOST);
        } else if (!isPad && (isLandscape || shortEdgeGreaterThan360dp) && maxHeight > maxPanelHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxPanelHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measuredHeight is the size in the possibly capped spec, not the height super measured.
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        ViewGroup buttonPanel = null;
        ViewGroup contentPanel = null;
        if (getChildCount() >= 2) {
            buttonPanel = (ViewGroup) getChildAt(0);
            contentPanel = (ViewGroup) getChildAt(1);
        }
        int totalHeight = separatorMarginTop;
        int buttonPanelHeight = 0;
        // Child 1 is measured first. Its height is held in buttonPanelHeight and added to
        // totalHeight, which starts at the gap. With fewer than two children, both heights stay 0.
        if (contentPanel != null) {
            measureChild(contentPanel, widthMeasureSpec, heightMeasureSpec);
            buttonPanelHeight = contentPanel.getMeasuredHeight();
            totalHeight += buttonPanelHeight;
        }
        int bodyPanelHeight = 0;
        if (buttonPanel != null) {
            measureChild(buttonPanel, widthMeasureSpec, heightMeasureSpec);
            bodyPanelHeight = buttonPanel.getMeasuredHeight();
        }

        // shrink the first child when both children and the separator don't fit
        if (bodyPanelHeight + buttonPanelHeight + separatorMarginTop > measuredHeight) {
            if (buttonPanel != null) {
                // Child 0 gets exactly the remainder, and the panel height becomes gap + child 1 +
                // child 0. E.g. limit 1000, gap 20, child 1 at 300 and child 0 at 900 total 1220,
                // so child 0 becomes 680 and the height is 1000. If they fit, super's measured
                // size stands.
                buttonPanel.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(measuredHeight - buttonPanelHeight - separatorMarginTop, MeasureSpec.EXACTLY));
                totalHeight += buttonPanel.getMeasuredHeight();
                setMeasuredDimension(getMeasuredWidth(), totalHeight);
            }
        }
    }
}
