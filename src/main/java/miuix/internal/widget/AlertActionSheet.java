/*
 * Shows an alert-style action sheet as a full-window dialog. The constructor builds an
 * ActionSheetController in alert mode and gives it an AlertContentController, and the lifecycle
 * overrides then set up the window, insets and animations through that controller, whose fields
 * carry state from one callback to the next. onCreate looks up the root view and dim background
 * that onStart and onDetachedFromWindow later use, and onAttachedToWindow installs the insets
 * listeners. AlertContentController is handed to the root view and supplies side and vertical
 * paddings from the window insets, a content width picked by width tier, and a sheet position.
 * dismiss can be deferred by setting a flag on the controller instead of closing.
 */
package miuix.internal.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.q;

import java.util.ArrayList;
import java.util.List;

import miuix.animation.Folme;
import miuix.appcompat.R;
import miuix.appcompat.app.AlertDialog;
import miuix.autodensity.DensityUtil;
import miuix.core.util.EnvStateManager;
import miuix.core.util.MiuixUIUtils;
import miuix.internal.util.ViewUtils;
import miuix.os.Build;
import miuix.os.DeviceHelper;
import miuix.view.HapticCompat;
import miuix.view.HapticFeedbackConstants;

public class AlertActionSheet extends AlertDialog implements ActionSheet.IActionSheet {
    /**
     * Theme argument passed to the superclass constructor; it is 0.
     */
    public static final int DEFAULT_FLAG;
    public final ActionSheetController actionSheetController;
    public final ActionSheet.ContentController contentController;
    /**
     * Pixel sizes read once from dimension resources. AlertContentController uses the two margins
     * for side padding and width, maxFixedWidth for wide windows, and the bottom heights as a
     * fallback bottom inset.
     */
    public final int smallMarginWidth;
    public final int marginWidth;
    public final int maxFixedWidth;
    public final int phoneBottomHeight;
    public final int tabletBottomHeight;

    public boolean isDismissPending;
    public boolean isSkipDismiss;
    public final boolean isPadDevice;

    static {
        DEFAULT_FLAG = 0;
    }

    public AlertActionSheet(Context context) {
        super(context, DEFAULT_FLAG);
        // init actionSheetController
        actionSheetController = new ActionSheetController(context, this, this.getWindow(), ActionSheet.ActionSheetMode.ALERT_MODE);
        contentController = new AlertContentController(this);
        // The content controller is also stored in the controller's u field, which onCreate passes
        // to the root view.
        actionSheetController.u = contentController;
        smallMarginWidth = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_width_small_margin);
        marginWidth = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_width_margin);
        maxFixedWidth = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_action_sheet_content_alert_max_fixed_width);
        phoneBottomHeight = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_freeform_bottom_height_phone_t);
        tabletBottomHeight = context.getResources().getDimensionPixelSize(R.dimen.miuix_appcompat_dialog_freeform_bottom_height_tablet_t);
        // This is computed once. AlertContentController reads it to decide whether cutout sides get an
        // extra margin.
        isPadDevice = miuix.os.Build.g && DeviceHelper.c(context);
    }

    @Override
    public final void d(View view) {
        // run directly on the view's thread, otherwise post to it
        if (Thread.currentThread() == view.getHandler().getLooper().getThread()) {
            actionSheetController.b(d);
        } else {
            view.post(new a_2(this, 1));
        }
    }

    @Override
    public final void dismiss() {
        Window window = getWindow();
        View decorView = window != null ? window.getDecorView() : null;

        // While both controller flags L and K are set, dismissal is only recorded in M and the
        // dialog stays open. Otherwise M is cleared and the dialog closes now.
        boolean needPostpone = actionSheetController.L && actionSheetController.K;
        if (needPostpone) {
            actionSheetController.M = true;
            return;
        }

        actionSheetController.M = false;
        // EnvStateManager.j runs only when DensityUtil.c returns non-null for the decor view's
        // context; with no window it is skipped.
        if ((decorView != null ? DensityUtil.c(decorView.getContext()) : null) != null) {
            EnvStateManager.j(decorView.getContext());
        }

        // A finishing host activity takes the c path. Every other case, including no host
        // activity, takes e. Both receive the decor view, which may be null.
        Activity activity = f();
        if (activity != null && activity.isFinishing()) {
            c(decorView);
        } else {
            e(decorView);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The Menu key is consumed for every action, down and up, so it never reaches i.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return i(event);
    }

    @Override
    public final TextView g() {
        return actionSheetController.l;
    }

    @Override
    public final ListView getListView() {
        return actionSheetController.j;
    }

    @Override
    public final void k(AlertDialog.OnConfigurationChangedListener listener) {
        actionSheetController.t = listener;
    }

    @Override
    public final void l() {
        actionSheetController.N = true;
    }

    @Override
    public final void onAttachedToWindow() {
        m();

        Window window = getWindow();
        View decorView = window != null ? window.getDecorView() : null;

        // Haptic feedback plays only when l() set N before attach and the window has a decor view.
        if (actionSheetController.N && decorView != null) {
            HapticCompat.performHapticFeedbackAsync(
                    decorView,
                    HapticFeedbackConstants.E,
                    HapticFeedbackConstants.n
            );
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            Window win = actionSheetController.c;
            // On API 30 and up, the low four state bits of the current soft input mode are kept
            // and the adjust part becomes adjust-nothing, so the window is not resized for the
            // keyboard. The insets animation callback and the apply-insets listener installed next
            // receive inset changes instead.
            int mode = win.getAttributes().softInputMode & 0x0F;
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | mode);

            View root = win.getDecorView();
            root.setWindowInsetsAnimationCallback(new ActionSheetController$7(actionSheetController));
            root.setOnApplyWindowInsetsListener(new ActionSheetController$8(actionSheetController));
            // G records that these two listeners are installed.
            actionSheetController.G = true;
        }

        if (decorView == null) {
            return;
        }
        ViewCompat.setAccessibilityPaneTitle(decorView, c);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The b.a() hook runs only when AlertDialog.h() is true and b exists. onStop tests the
        // same pair before b.c() and b.b().
        if (AlertDialog.h() && b != null) {
            b.a();
        }
        Window window = getWindow();
        if (window != null) {
            // Window animations are cleared before n() and later set to the no-animation style, so
            // the window adds no motion of its own. onStart starts the controller's J.b animation
            // instead.
            window.setWindowAnimations(0);
        }
        n(savedInstanceState);

        actionSheetController.I = savedInstanceState != null;
        Context context = actionSheetController.a;
        actionSheetController.R_2 = EnvStateManager.f(context);
        AlertDialog dialog = actionSheetController.b;
        dialog.setContentView(actionSheetController.w);
        Window sheetWindow = actionSheetController.c;
        actionSheetController.d = (ActionSheetRootView) sheetWindow.findViewById(R.id.action_sheet_root_view);
        actionSheetController.d.setConfigurationChangedCallback(new ActionSheetController$4(actionSheetController));
        actionSheetController.d.setContentController(actionSheetController.u);
        actionSheetController.e = sheetWindow.findViewById(R.id.action_sheet_dim_bg);
        actionSheetController.e.setOnClickListener(new ActionSheetController$5(actionSheetController));
        // Dim alpha is 0.6 when ViewUtils.d(context) is true and 0.3 otherwise. onStart uses the
        // same pair.
        actionSheetController.e.setAlpha(ViewUtils.d(context) ? 0.6F : 0.3F);
        actionSheetController.g();
        // The window fills the screen with a transparent background and no system dim, so only the
        // action_sheet_dim_bg view darkens what lies behind.
        sheetWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sheetWindow.setBackgroundDrawableResource(R.color.miuix_color_transparent);
        sheetWindow.setDimAmount(0.0F);
        sheetWindow.setWindowAnimations(R.style.Animation_Dialog_NoAnimation);
        // draws system bar backgrounds, forces non-fullscreen, lays out in screen
        sheetWindow.addFlags(-2147481344);
        sheetWindow.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        int sdkInt = android.os.Build.VERSION.SDK_INT;
        ActionSheet.ActionSheetMode sheetMode = actionSheetController.v;
        // Cutout mode on API 31 and up. If the host activity uses DEFAULT, the sheet gets
        // SHORT_EDGES, unless d() returns 2, which keeps NEVER. Any other host mode is copied.
        // With no host activity, the mode is ALWAYS, or NEVER when d() returns 2. E.g. host
        // DEFAULT with d() = 1 gives SHORT_EDGES.
        if (sdkInt > 30) {
            Activity activity = sheetMode == ActionSheet.ActionSheetMode.ALERT_MODE ? dialog.f() : dialog.f();
            int cutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            if (activity != null) {
                // follow the host activity's cutout mode when it sets one
                WindowManager.LayoutParams attributes = sheetWindow.getAttributes();
                int layoutMode = actionSheetController.d();
                int activityCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
                if (activityCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT) {
                    if (layoutMode != 2) {
                        cutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    }
                } else {
                    cutoutMode = activityCutoutMode;
                }
                attributes.layoutInDisplayCutoutMode = cutoutMode;
            } else {
                sheetWindow.getAttributes().layoutInDisplayCutoutMode = actionSheetController.d() != 2
                        ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                        : cutoutMode;
            }
        }
        ActionSheetController.a(sheetWindow.getDecorView());
        if (sdkInt >= 30) {
            q.y(sheetWindow.getAttributes());
            Activity activity = sheetMode == ActionSheet.ActionSheetMode.ALERT_MODE ? dialog.f() : dialog.f();
            boolean statusBarsShown = ActionSheetController.c(WindowInsets.Type.statusBars(), activity);
            // FLAG_FULLSCREEN is cleared only when a host activity exists, is not fullscreen
            // itself, and either ActionSheetController.c reports its status bars shown or R_2 is
            // true. Otherwise the flags set above are left as they are.
            if (activity != null
                    && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    != WindowManager.LayoutParams.FLAG_FULLSCREEN
                    && (statusBarsShown || actionSheetController.R_2)) {
                sheetWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // When the host's navigation bars are not shown and R_2 is false, the sheet hides them
            // too and sets Q. Q makes AlertContentController.d read only visible system-bar
            // insets.
            if (!ActionSheetController.c(WindowInsets.Type.navigationBars(), activity) && !actionSheetController.R_2) {
                View decorView = sheetWindow.getDecorView();
                if (decorView != null) {
                    // immersive sticky with hidden navigation
                    decorView.setSystemUiVisibility(4098);
                    actionSheetController.Q = true;
                }
            }
        }
        actionSheetController.e(false);
    }

    @Override
    public final void onDetachedFromWindow() {
        o();
        // Folme state is cleaned for the dim background, the panel f and every non-null child of
        // list view j. With no list, or an empty one, count is 0 and the loop is skipped.
        Folme.clean(actionSheetController.e);
        Folme.clean(actionSheetController.f);
        ViewGroup listView = actionSheetController.j;
        List<View> children;
        if (listView == null) {
            children = null;
        } else {
            children = new ArrayList<>();
            for (int i = 0; i < listView.getChildCount(); i++) {
                View child = listView.getChildAt(i);
                if (child != null) {
                    children.add(child);
                }
            }
        }
        int count = children != null && !children.isEmpty() ? children.size() : 0;
        for (int i = 0; i < count; i++) {
            Folme.clean(children.get(i));
        }
        View panel = actionSheetController.f;
        if (panel != null) {
            // The panel's view animation is cancelled and its translationY reset to 0, so a later
            // show starts from an untranslated panel.
            panel.animate().cancel();
            actionSheetController.f.setTranslationY(0);
        }
    }

    @Override
    public final void onStart() {
        p();
        View dimBg = actionSheetController.e;
        if (dimBg != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dimBg.getLayoutParams();
            // The dim view's bottom margin is forced back to 0, and a layout pass is requested
            // only when the margin actually changed.
            if (layoutParams.bottomMargin != 0) {
                layoutParams.bottomMargin = 0;
                actionSheetController.e.requestLayout();
            }
        }
        actionSheetController.h();
        if (!actionSheetController.I && actionSheetController.L) {
            boolean tabletArrowMode = Build.b && actionSheetController.v == ActionSheet.ActionSheetMode.ARROW_MODE;
            actionSheetController.J.b(actionSheetController.f, actionSheetController.e, tabletArrowMode, false,
                    actionSheetController.X);
        } else if (actionSheetController.e != null) {
            actionSheetController.e.setAlpha(ViewUtils.d(actionSheetController.a) ? 0.6F : 0.3F);
        }
    }

    @Override
    public final void onStop() {
        // b.c() runs before q() and b.b() after it.
        if (AlertDialog.h() && b != null) {
            b.c();
        }
        q();
        if (AlertDialog.h() && b != null) {
            b.b();
        }
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        // The flag is only stored on the controller as O; the superclass setter is not called.
        actionSheetController.O = cancel;
    }

    @Override
    public final void show() {
        r();
    }

    /**
     * Alert-mode layout callbacks, all reading sizes from the owning sheet. a() supplies no view
     * and e() reports no arrow.
     */
    static class AlertContentController implements ActionSheet.ContentController {
        public final AlertActionSheet alertActionSheet;

        public AlertContentController(AlertActionSheet alertActionSheet) {
            this.alertActionSheet = alertActionSheet;
        }

        @Override
        public final View a() {
            return null;
        }

        @Override
        public final int[] b(Context context, WindowInsets insets) {
            // Margin base: smallMarginWidth when Build.g and DeviceHelper.c(context) both hold,
            // marginWidth otherwise. d() makes the same choice.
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
                // A side counts as cutout when its cutout inset is the largest of margin, system
                // and cutout, ties included. Pads then add winMargin beyond the cutout, while
                // other devices keep the cutout alone. E.g. winMargin 16 and cutout left 80 give
                // 80 on a non-pad and 96 on a pad.
                boolean leftCutout = paddingLeft == cutoutInsets.left;
                boolean rightCutout = paddingRight == cutoutInsets.right;
                if (leftCutout && alertActionSheet.isPadDevice) {
                    paddingLeft += winMargin;
                }
                if (rightCutout && alertActionSheet.isPadDevice) {
                    paddingRight += winMargin;
                }

                // A non-cutout side gets the system inset plus winMargin when that inset won the
                // max, else winMargin alone. E.g. system left 48 with no cutout gives 48 + 16 =
                // 64.
                if (!leftCutout) {
                    paddingLeft = paddingLeft == systemInsets.left ? systemInsets.left + winMargin : winMargin;
                }

                if (!rightCutout) {
                    paddingRight = paddingRight == systemInsets.right ? systemInsets.right + winMargin : winMargin;
                }

            } else {
                // With no insets, or below API 30, both sides are just winMargin.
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
            // When Q is set, because onCreate hid the navigation bar, only visible system-bar
            // insets count. Otherwise bar sizes count even while the bars are hidden.
            if (alertActionSheet.actionSheetController != null && alertActionSheet.actionSheetController.Q) {
                systemInsets = insets.getInsets(WindowInsets.Type.systemBars());
            } else {
                systemInsets = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            }
            Insets cutoutInsets = insets.getInsets(WindowInsets.Type.displayCutout());

            boolean hasNavBar = EnvStateManager.f(context);
            // Top is the largest of the system top, the cutout top and winMargin, with no margin
            // added on top.
            int maxTop = Math.max(Math.max(systemInsets.top, cutoutInsets.top), winMargin);
            int minBottom = Build.b ? alertActionSheet.tabletBottomHeight : alertActionSheet.phoneBottomHeight;
            // Bottom starts from the system bottom, or from minBottom when that is 0 and
            // EnvStateManager.f(context) is true. It then takes the larger of that value and the
            // cutout bottom, and adds winMargin. E.g. system bottom 0, f true, no cutout on a
            // non-Build.b device gives phoneBottomHeight + winMargin.
            int maxBottom = Math.max((systemInsets.bottom == 0 && hasNavBar)
                            ? minBottom
                            : systemInsets.bottom,
                    cutoutInsets.bottom)
                    + winMargin;

            arrayOfInt[0] = maxTop;
            arrayOfInt[1] = maxBottom;
            return arrayOfInt;
        }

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
                // roundedCornerWidth sums the system and cutout insets of both sides and is
                // subtracted before MiuixUIUtils.p converts the width. A side is cutout when its
                // cutout inset ties or beats the system inset.
                roundedCornerWidth = systemInsets.left + systemInsets.right
                        + cutoutInsets.left + cutoutInsets.right;
                leftInset = Math.max(systemInsets.left, cutoutInsets.left);
                leftCutout = leftInset == cutoutInsets.left;
                rightInset = Math.max(systemInsets.right, cutoutInsets.right);
                rightCutout = rightInset == cutoutInsets.right;
            }
            int windowWidthDp = MiuixUIUtils.p(context, windowWidth - roundedCornerWidth);
            // Width tiers by converted value: up to 360 uses smallMarginWidth, 361 to 394 uses
            // marginWidth, and anything else, including 0 or less, returns maxFixedWidth. On a
            // cutout side of a non-pad the margin overlaps the inset (max); otherwise it is added.
            // E.g. width 1080, zero insets, value 360 gives 1080 - 2 × smallMarginWidth.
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
            // x starts at the centred position of a box arrowSize.x wide and moves right to
            // anchorViewRect.left if that is larger. If that box plus anchorViewRect.right would
            // pass the window width, x becomes windowSize.x - right - arrowSize.x. y is
            // windowSize.y minus arrowSize.y and anchorViewRect.bottom. E.g. window 1000×2000,
            // size 200×400, empty rect: x 400, y 1600.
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
}
