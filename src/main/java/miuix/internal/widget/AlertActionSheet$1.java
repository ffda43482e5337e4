package miuix.internal.widget;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import miuix.core.util.EnvStateManager;
import miuix.core.util.MiuixUIUtils;
import miuix.os.Build;
import miuix.os.DeviceHelper;

/**
 * Content controller for the alert sheet. It supplies side padding, vertical margins, content
 * width and position, using margin sizes read from the owning AlertActionSheet.
 */
class AlertActionSheet$1 implements ActionSheet.ContentController {
    public final AlertActionSheet alertActionSheet;

    public AlertActionSheet$1(AlertActionSheet alertActionSheet) {
        this.alertActionSheet = alertActionSheet;
    }

    @Override
    public final View a() {
        // There is no anchor view, matching ARROW_MODE_NONE from e().
        return null;
    }

    @Override
    public final int[] b(Context context, WindowInsets insets) {
        // Each side starts from the largest of margin, bar inset and cutout inset. If the cutout
        // wins, pads add the margin on top. Otherwise the result is bar inset plus margin if the
        // bar won, or the margin alone. Example: margin 16 and bar left 40 give 56. Cutout left 80
        // gives 80, or 96 on a pad.
        int winMargin = (Build.g && DeviceHelper.c(context))
                ? alertActionSheet.smallMarginWidth : alertActionSheet.marginWidth;
        int paddingLeft;
        int paddingRight;
        if (insets != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            Insets systemInsets = insets.getInsets(WindowInsets.Type.systemBars());
            paddingLeft = Math.max(winMargin, systemInsets.left);
            paddingRight = Math.max(winMargin, systemInsets.right);
            Insets cutoutInsets = insets.getInsets(WindowInsets.Type.displayCutout());
            paddingLeft = Math.max(paddingLeft, cutoutInsets.left);
            paddingRight = Math.max(paddingRight, cutoutInsets.right);
            boolean leftCutout = paddingLeft == cutoutInsets.left;
            boolean rightCutout = paddingRight == cutoutInsets.right;
            if (leftCutout && alertActionSheet.isPadDevice) {
                paddingLeft += winMargin;
            }
            if (rightCutout && alertActionSheet.isPadDevice) {
                paddingRight += winMargin;
            }

            if (!leftCutout) {
                paddingLeft = paddingLeft == systemInsets.left ? systemInsets.left + winMargin : winMargin;
            }

            if (!rightCutout) {
                paddingRight = paddingRight == systemInsets.right ? systemInsets.right + winMargin : winMargin;
            }

        } else {
            // Without insets, or before API 30, both sides use the plain margin.
            paddingLeft = paddingRight = winMargin;
        }
        return new int[]{paddingLeft, paddingRight};
    }

    @Override
    public final int[] d(Context context, WindowInsets insets) {
        int winMargin = (Build.g && DeviceHelper.c(context))
                ? alertActionSheet.smallMarginWidth : alertActionSheet.marginWidth;
        int[] arrayOfInt = new int[2];
        if (insets == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            arrayOfInt[0] = winMargin;
            arrayOfInt[1] = winMargin;
            return arrayOfInt;
        }
        Insets systemInsets;
        // Q is set once the sheet hid its navigation. Only visible bar insets count then.
        if (alertActionSheet.actionSheetController != null && alertActionSheet.actionSheetController.Q) {
            systemInsets = insets.getInsets(WindowInsets.Type.systemBars());
        } else {
            systemInsets = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
        }
        Insets cutoutInsets = insets.getInsets(WindowInsets.Type.displayCutout());

        boolean hasNavBar = EnvStateManager.f(context);
        // Top is the largest of the bar top, the cutout top and the margin. Bottom is the larger
        // of the bar and cutout bottom, plus the margin. When the bar bottom is 0 and
        // EnvStateManager.f holds, the fixed bottom height stands in for it. Example: bottom
        // height 40, margin 16, no cutout gives 56.
        int maxTop = Math.max(Math.max(systemInsets.top, cutoutInsets.top), winMargin);
        int minBottom = Build.b ? alertActionSheet.tabletBottomHeight : alertActionSheet.phoneBottomHeight;
        int maxBottom = Math.max((systemInsets.bottom == 0 && hasNavBar)
                        ? minBottom
                        : systemInsets.bottom,
                cutoutInsets.bottom)
                + winMargin;

        arrayOfInt[0] = maxTop;
        arrayOfInt[1] = maxBottom;
        return arrayOfInt;
    }

    /**
     * Both sides' bar and cutout insets are subtracted before the width goes through
     * MiuixUIUtils.p. At most 360 uses the small margin, and 361 to 394 uses the normal margin.
     * Anything else, including 0 or below, returns maxFixedWidth. On a cutout side of a non-pad
     * device, the margin overlaps the inset rather than adding to it.
     */
    @Override
    public final int c(Context context, int windowWidth, WindowInsets insets) {
        int leftMargin;
        int rightMargin;
        boolean leftCutout = false;
        boolean rightCutout = false;
        int leftInset = 0;
        int rightInset = 0;
        int roundedCornerWidth = 0;
        if (insets != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            Insets systemInsets = insets.getInsets(WindowInsets.Type.systemBars());
            Insets cutoutInsets = insets.getInsets(WindowInsets.Type.displayCutout());
            roundedCornerWidth = systemInsets.left + systemInsets.right
                    + cutoutInsets.left + cutoutInsets.right;
            leftInset = Math.max(systemInsets.left, cutoutInsets.left);
            leftCutout = leftInset == cutoutInsets.left;
            rightInset = Math.max(systemInsets.right, cutoutInsets.right);
            rightCutout = rightInset == cutoutInsets.right;
        }
        int windowWidthDp = MiuixUIUtils.p(context, windowWidth - roundedCornerWidth);
        if (windowWidthDp > 0 && windowWidthDp <= 360) {
            leftMargin = leftCutout && !alertActionSheet.isPadDevice ? Math.max(leftInset, alertActionSheet.smallMarginWidth) : leftInset + alertActionSheet.smallMarginWidth;
            rightMargin = rightCutout && !alertActionSheet.isPadDevice ? Math.max(rightInset, alertActionSheet.smallMarginWidth) : rightInset + alertActionSheet.smallMarginWidth;
        } else if (360 < windowWidthDp && windowWidthDp <= 394) {
            leftMargin = leftCutout && !alertActionSheet.isPadDevice ? Math.max(leftInset, alertActionSheet.marginWidth) : leftInset + alertActionSheet.marginWidth;
            rightMargin = rightCutout && !alertActionSheet.isPadDevice ? Math.max(rightInset, alertActionSheet.marginWidth) : rightInset + alertActionSheet.marginWidth;

        } else {
            return alertActionSheet.maxFixedWidth;
        }
        return windowWidth - leftMargin - rightMargin;
    }

    @Override
    public final ActionSheet.ArrowMode e() {
        return ActionSheet.ArrowMode.ARROW_MODE_NONE;
    }

    @Override
    public final Point f(Rect anchorViewRect, Point windowSize, Point arrowSize, ActionSheetRootView view) {
        // x starts centred, but never left of the anchor's left edge. It is pulled back when less
        // than anchorViewRect.right would remain on the right. Example: window 1000, size 200,
        // anchor left 100 and right 100 give x = 400.
        int arrowX = (windowSize.x - arrowSize.x) / 2;
        Point pointF = new Point();
        int leftBoundary = Math.max(anchorViewRect.left, arrowX);
        if (windowSize.x - leftBoundary - arrowSize.x < anchorViewRect.right) {
            pointF.x = windowSize.x - anchorViewRect.right - arrowSize.x;
        } else {
            pointF.x = leftBoundary;
        }
        pointF.y = windowSize.y - (arrowSize.y + anchorViewRect.bottom);
        return pointF;
    }
}
