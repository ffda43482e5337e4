/*
 * Reports the game's screen size, density and orientation. Sizes come first from the measured size
 * of an attached anchor view, and otherwise from the display's real size through WindowManager.
 * Both sources are turned to match the requested orientation in sOrientation, so landscape gives
 * width as the longer side. attachView keeps the view weakly and clears the ready flag, so the
 * first read after attach is posted to the view's queue; reads after that happen at once.
 * updateRequestOrientation recomputes the cached sizes when the requested orientation changes.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class GameScreenUtils {
    private static final String TAG = "GameScreenUtils";

    /**
     * -1 means not read yet; once set it is never refreshed.
     */
    private static float sDisplayDensity = -1;
    // 请求的屏幕方向，取值为 ActivityInfo.SCREEN_ORIENTATION_*
    private static int sOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * A value of 0 or less means unknown, and the getters then fall back to the display size.
     */
    private static int sAnchorViewHeight = -1;
    private static int sAnchorViewWidth = -1;
    /**
     * A weak reference, so this class does not keep the view alive; once the view is collected,
     * updateAnchorViewSize does nothing.
     */
    private static WeakReference<View> mAnchorViewRef;

    /**
     * Set back to false by attachView; the first size read for each attached view flips it and is
     * posted.
     */
    private static final AtomicBoolean mViewSizeReadyState = new AtomicBoolean(false);

    private static Application getApp() {
        return ApplicationGame.getInstance().getApplication();
    }

    /**
     * A null context falls back to the application, and null resources fall back to the system
     * resources.
     */
    private static float getDensity(Context context) {
        if (context == null) {
            context = getApp();
        }
        Resources resources = context.getResources();
        if (resources == null) {
            resources = Resources.getSystem();
        }
        return resources.getDisplayMetrics().density;
    }

    /**
     * Synchronized lazy cache: the context given on the first call decides the value for every
     * later call.
     */
    public static synchronized float getDisplayDensity(Context context) {
        if (sDisplayDensity < 0) {
            sDisplayDensity = getDensity(context);
        }
        return sDisplayDensity;
    }

    public static int getGameScreenHeight(Context context) {
        // Right after attach, this call only posts the first read, so it still falls back to the
        // display size.
        if (sAnchorViewHeight <= 0) {
            updateAnchorViewSize();
        }
        if (sAnchorViewHeight > 0) {
            return sAnchorViewHeight;
        }
        // E.g. a 1080x2400 display in portrait gives 2400 here and 1080 from the width getter.
        return getScreenHeightByOrientation();
    }

    public static int getGameScreenWidth(Context context) {
        if (sAnchorViewWidth <= 0) {
            updateAnchorViewSize();
        }
        if (sAnchorViewWidth > 0) {
            return sAnchorViewWidth;
        }
        return getScreenWidthByOrientation();
    }

    private static int getHeightByOrientation(View view, int orientation) {
        return getSizeByOrientation(view, orientation, false);
    }

    public static int getOrientation(Context context) {
        if (context == null) {
            context = getApp();
        }
        // Returns a Configuration.ORIENTATION_* value, a different constant set from the
        // ActivityInfo values held in sOrientation.
        return context.getResources().getConfiguration().orientation;
    }

    public static int getScreenHeight() {
        return getScreenHeightInternal();
    }

    private static int getScreenHeightByOrientation() {
        int width = getScreenWidthInternal();
        int height = getScreenHeightInternal();
        // Only SCREEN_ORIENTATION_LANDSCAPE itself counts as landscape; any other value takes the
        // portrait branch.
        if (sOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return Math.min(width, height);
        }
        return Math.max(width, height);
    }

    private static int getScreenHeightInternal() {
        WindowManager windowManager = (WindowManager) getApp().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            // -1 when there is no window manager; the min/max callers can then return -1 as well.
            return -1;
        }
        Point point = new Point();
        // The real size covers the whole display, with no system bar area taken off.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    public static int getScreenWidth() {
        return getScreenWidthInternal();
    }

    private static int getScreenWidthByOrientation() {
        int width = getScreenWidthInternal();
        int height = getScreenHeightInternal();
        if (sOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return Math.max(width, height);
        }
        return Math.min(width, height);
    }

    private static int getScreenWidthInternal() {
        WindowManager windowManager = (WindowManager) getApp().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    /**
     * E.g. a measured 2400x1080 view gives width 2400 and height 1080 in landscape, and 1080 and
     * 2400 otherwise; a null view gives -1.
     */
    private static int getSizeByOrientation(View view, int orientation, boolean width) {
        if (view == null) {
            return -1;
        }
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return width ? Math.max(viewWidth, viewHeight) : Math.min(viewWidth, viewHeight);
        }
        return width ? Math.min(viewWidth, viewHeight) : Math.max(viewWidth, viewHeight);
    }

    private static int getWidthByOrientation(View view, int orientation) {
        return getSizeByOrientation(view, orientation, true);
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            context = getApp();
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        if (context == null) {
            context = getApp();
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Runs from the view's queue after the post, so the view has a chance to be measured first;
     * density is only logged.
     */
    static void updatePostedAnchorViewSize(View anchorView, float density) {
        sAnchorViewWidth = getWidthByOrientation(anchorView, sOrientation);
        sAnchorViewHeight = getHeightByOrientation(anchorView, sOrientation);
        LogUtils.i(TAG, "post updateAnchorViewSize orientation=" + sOrientation + ", mAnchorViewWidth=" + sAnchorViewWidth + ",mAnchorViewHeight="
                + sAnchorViewHeight + ",screenWidth:" + getScreenWidthInternal() + ",screen height:" + getScreenHeightInternal() + ",current density:" + density);
    }

    private static void updateAnchorViewSize() {
        View anchorView = mAnchorViewRef == null ? null : mAnchorViewRef.get();
        if (anchorView == null) {
            return;
        }
        float curentDensity = getDisplayDensity(anchorView.getContext());
        // 首次绑定后等待 view 完成测量再读取宽高
        if (mViewSizeReadyState.compareAndSet(false, true)) {
            anchorView.post(() -> updatePostedAnchorViewSize(anchorView, curentDensity));
            // Until the posted read runs, the cached sizes keep their old values, or fall back to
            // the display size if those are 0 or less.
            return;
        }

        sAnchorViewWidth = getWidthByOrientation(anchorView, sOrientation);
        sAnchorViewHeight = getHeightByOrientation(anchorView, sOrientation);
        LogUtils.i(TAG, "updateAnchorViewSize orientation=" + sOrientation + ", mAnchorViewWidth=" + sAnchorViewWidth + ",mAnchorViewHeight="
                + sAnchorViewHeight + ",screenWidth:" + getScreenWidthInternal() + ",screen height:" + getScreenHeightInternal() + ",current density:" + curentDensity);

    }

    /**
     * Without a live anchor view, the cached sizes stay as they were measured for the old
     * orientation.
     */
    public static synchronized void updateRequestOrientation(int orientation) {
        if (sOrientation == orientation) {
            return;
        }
        sOrientation = orientation;
        updateAnchorViewSize();
    }

    public static void attachView(View view) {
        if (view == null) {
            return;
        }
        mAnchorViewRef = new WeakReference<>(view);
        // Resetting the flag makes the new view's first read wait for the post instead of reading
        // a size that may not be measured yet.
        mViewSizeReadyState.getAndSet(false);
        updateAnchorViewSize();
    }
}
