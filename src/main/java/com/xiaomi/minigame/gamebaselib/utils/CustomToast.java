/*
 * Builds a Toast around a custom view and shows it through one of several channels: the system
 * Toast, an overlay window added through the application's WindowManager, or the foreground
 * activity's window or DecorView. Builder applies the Decorator to the view and copies duration,
 * gravity and offsets into a Toast, which then holds the settings that each channel reads back.
 * show() runs on the main thread: it cancels the toast recorded in the static lastToast, records
 * itself, validates the view, then tries the channels in showWithStrategy order. Each channel that
 * displays something stores a cancelOperation and schedules it after getDuration(), and cancel()
 * runs that same operation early.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationManagerCompat;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.R;
import com.xiaomi.minigame.gamebaselib.executor.Executors;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 支持多种弹出策略的 Toast 实现：<br>
 * 1. 系统 Toast；<br>
 * 2. 具有悬浮窗权限时，通过 ApplicationContext 的 WindowManager 添加 View；<br>
 * 3. 应用处于前台时，通过 Activity 的 Window 或 DecorView 添加 View。<br>
 * 同一时刻只保留一个 Toast，新 Toast 弹出前会取消上一个。
 */
public class CustomToast {

    public static final class Builder {

        @NonNull
        private final Context mContext;
        @NonNull
        private final View mRoot;
        @NonNull
        private Decorator mDecorator;
        private Type mType;
        private int mGravity;
        /**
         * The defaults are a no-op decorator, duration 0 (Toast.LENGTH_SHORT), bottom-centre
         * gravity, no horizontal offset and the AUTO type. The vertical offset is 140dp minus the
         * navigation bar height in landscape and 72dp in portrait, converted to pixels through
         * DisplayUtil.
         */
        public Builder(@NonNull Context context, @NonNull View view) {
            mDecorator = DEFAULT_DECORATOR;
            mDuration = 0;
            mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mOffsetX = 0;
            mContext = context;
            mRoot = view;
            mType = Type.AUTO;
            if (GameScreenUtils.isLandscape(context)) {
                mOffsetY = DisplayUtil.dp2px(context, 140.0f) - DisplayUtil.getNavigationBarHeight(context);
            } else {
                mOffsetY = DisplayUtil.dp2px(context, 72.0f);
            }
        }


        public Builder(@NonNull Context context, @LayoutRes int layoutRes) {
            // The layout is inflated with the caller's context, but the Toast and the decorator
            // receive the application context.
            this(context.getApplicationContext(), LayoutInflater.from(context).inflate(layoutRes, null));
        }

        @NonNull
        public Builder decorator(@Nullable Decorator decorator) {
            // Null restores the no-op decorator instead of leaving the field null, so build() can
            // always call decorate.
            if (decorator == null) {
                mDecorator = DEFAULT_DECORATOR;
                return this;
            }
            mDecorator = decorator;
            return this;
        }

        @NonNull
        public Builder duration(@ToastDuration int duration) {
            mDuration = duration;
            return this;
        }

        @NonNull
        public Builder gravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        @NonNull
        public Builder offsetX(int xOffset) {
            mOffsetX = xOffset;
            return this;
        }

        @NonNull
        public Builder offsetY(int yOffset) {
            mOffsetY = yOffset;
            return this;
        }

        /**
         * The decorator runs on the view every time build() is called, before the view goes into a
         * new Toast, so building twice decorates the same view twice.
         */
        public CustomToast build() {
            mDecorator.decorate(mContext, mRoot);
            Toast toast = new Toast(mContext);
            toast.setView(mRoot);
            toast.setDuration(mDuration);
            toast.setGravity(mGravity, mOffsetX, mOffsetY);
            return new CustomToast(toast, mType);
        }

        private int mOffsetX;

        private int mOffsetY;

        private int mDuration;

        public Builder showType(Type pType) {
            // Null falls back to AUTO, matching the Builder default.
            if (pType == null) {
                mType = Type.AUTO;
                return this;
            }
            mType = pType;
            return this;
        }
    }

    public interface Decorator {
        void decorate(@NonNull Context context, @NonNull View messageView);
    }

    public enum Type {
        /**
         * AUTO 策略：
         * 1. 如果通知权限开启，使用系统 Toast 弹出
         * 2. 否则如果有悬浮窗权限，使用 ApplicationContext 的 WindowManager 弹出
         * 3. 否则如果应用处于前台，走 ACTIVITY 逻辑
         * 4. 如果仍无法弹出，则使用系统默认的 Toast 弹出
         */
        AUTO,
        /**
         * 通过系统提供的 Toast API 进行弹出
         */
        SYSTEM,
        /**
         * 使用 ApplicationContext 来获取 WindowManager ，然后将 View
         * 添加到当前 WindowManager 进行弹出
         */
        WINDOW_MANAGER,
        /**
         * 使用 Activity 的 Window 或 DecorView 进行弹出
         */
        ACTIVITY
    }

    private static final String TAG = "CustomToast";

    private static final Decorator DEFAULT_DECORATOR = (context, root) -> {
    };

    private static final int DEFAULT_OFFSET_X = 0;

    /**
     * The toast most recently passed to show(), held weakly. cancelLastToast uses it to keep only
     * one toast on screen, and cancel() clears it when the cancelled toast is the recorded one.
     */
    private static WeakReference<CustomToast> lastToast;

    // 是否已经被强制cancel
    boolean hasForceCancelled;

    @NonNull
    private final Type type;

    @NonNull
    private final Toast toast;

    /**
     * Set to the removal step by whichever channel displayed the toast. It stays null if nothing
     * was displayed, in which case cancel() only logs.
     */
    @Nullable
    private Runnable cancelOperation;

    private CustomToast(@NonNull Toast toast, @Nullable Type type) {
        this.hasForceCancelled = false;
        cancelOperation = null;
        this.toast = toast;
        this.type = type;
    }

    public static void show(@NonNull Context context, @StringRes int stringRes) {
        show(context, context.getString(stringRes));
    }

    public static void show(@NonNull Context context, @Nullable String toastStr) {
        show(context, toastStr, Toast.LENGTH_SHORT);
    }

    public static void show(@NonNull Context context, @Nullable String toastStr, @ToastDuration int duration) {
        show(context, toastStr, duration, Type.AUTO);

    }

    public static void show(@NonNull Context context,
                            @Nullable String toastStr,
                            @ToastDuration int duration,
                            Type toastType) {
        // Uses the toast_no_icon layout and writes the text into its tv_toast_message view when
        // build() runs the decorator.
        new Builder(context, R.layout.toast_no_icon).duration(duration)
                .showType(toastType)
                .decorator((ctx, root) -> CustomToast.bindToastMessage(toastStr, ctx, root)).build().show();
    }

    public static void show(@NonNull Context context, @LayoutRes int layoutRes, @Nullable Decorator decorator) {
        new Builder(context, layoutRes).decorator(decorator).build().show();
    }

    /**
     * 取消上一个 Toast 后按策略弹出当前 Toast；非主线程调用时切换到 UI 线程执行。
     */
    public void show() {
        // Everything below touches views and the shared lastToast, so it is confined to the main
        // thread; a call from another thread is reposted and returns at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Executors.ui().execute(this::show);
            return;
        }
        // Cancelling before recording matters: in the opposite order, the lookup in
        // cancelLastToast would find this toast instead of the previous one.
        cancelLastToast();
        setLastToast(this);
        // isValidView also measures the view, and showToastInActivityDecorView later reads those
        // measured sizes when it clamps its margins.
        if (!isValidView()) { // 非法view，默认follow系统
            LogUtils.w(TAG, "the toast's view is invalid");
            showToastByDefault();
            return;
        }
        showWithStrategy();
    }


    private void addToastWithAnimation(View toastView, ViewGroup root, FrameLayout.LayoutParams params) {
        // 创建动画集合
        AnimationSet animationSet = new AnimationSet(true);

        // 透明度动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // Fades in from transparent and grows from 80% to full size around the view's centre over
        // 300 ms; fill-after keeps the final state once the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.8f, 1f, 0.8f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        root.addView(toastView, params);
        toastView.startAnimation(animationSet);
    }

    private static void cancelLastToast() {
        // Reposts itself to the main thread when needed, because cancelling removes views.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Executors.ui().execute(CustomToast::cancelLastToast);
            return;
        }
        CustomToast ref;
        // A cleared weak reference means the previous toast object is already gone, so there is
        // nothing to cancel.
        if (lastToast != null
                && (ref = lastToast.get()) != null) {
            // cancel() sets hasForceCancelled, so a DecorView toast is removed at once without the
            // fade-out.
            ref.cancel();
            lastToast = null;
        }
    }

    private boolean checkFloatingWindowPermission() {
        Application application = ApplicationGame.getInstance().getApplication();
        // Overlay permission, which both overlay channels depend on because they add
        // TYPE_APPLICATION_OVERLAY windows.
        return Settings.canDrawOverlays(application);
    }

    /**
     * {@link android.widget.Toast#LENGTH_LONG} 对应 3500 毫秒，其余时长对应 2000 毫秒
     */
    private long getDuration() {
        // Any value other than LENGTH_LONG, including LENGTH_SHORT, maps to 2000; this delay
        // decides when each channel's cancelOperation runs.
        switch (toast.getDuration()) {
            case Toast.LENGTH_LONG:
                return 3500L;
            default:
                return 2000L;
        }
    }

    /**
     * 检查Activity内是否有Dialog存在<br>
     * 1. 通过反射获取 WindowManagerGlobal.sDefaultWindowManager 对象<br>
     * 2. 获取该对象内的根 View 列表、WindowManager.LayoutParams 列表<br>
     * 3. 通过当前Activity获取 Window 再 getDecorView 获取 DecorView，然后在列表中
     * 找到此view对应的 WindowManager.LayoutParams 对象，获得 token 令牌<br>
     * 4. 遍历 LayoutParams 列表，统计 token 为空、等于 DecorView 的窗口 token 或等于
     * DecorView 布局参数 token 的个数，大于 1 就认为有dialog<br>
     *
     * @param activity 要检查的Activity
     * @return true - 有dialog 存在，false - 没dialog存在
     */
    private boolean hasDialog(@NonNull Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        try {
            View decorView = activity.getWindow().getDecorView();
            IBinder token = decorView.getWindowToken();
            if (token == null)
                // DecorView 尚未附着到窗口
                return false;
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Field windowManagerGlobalField = globalClass.getDeclaredField("sDefaultWindowManager"); // 获取对象
            windowManagerGlobalField.setAccessible(true);
            // The field is static, so get(null) reads it; mViews and mParams are then read from
            // that instance through fields of the same class.
            Object windowManagerGlobal = windowManagerGlobalField.get(null);
            Field viewsField = globalClass.getDeclaredField("mViews"); // 所有窗口的根View
            viewsField.setAccessible(true);
            List<View> viewList = (List<View>) viewsField.get(windowManagerGlobal);
            Field windowLpField = globalClass.getDeclaredField("mParams"); // 所有的根View的布局参数
            windowLpField.setAccessible(true);
            List<WindowManager.LayoutParams> layoutParams = (List<WindowManager.LayoutParams>) windowLpField.get(windowManagerGlobal);
            // The two lists are paired by index, so a size mismatch would make the lookup below
            // meaningless; it is reported as no dialog.
            if (viewList == null || layoutParams == null || viewList.size() != layoutParams.size()) {
                return false;
            }
            int index = -1;
            for (int i = 0; i < viewList.size(); i++) {
                View view = viewList.get(i);
                if (view == decorView) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                return false;
            }
            IBinder tempToken = layoutParams.get(index).token;
            int dialogCount = 0;
            for (WindowManager.LayoutParams lp : layoutParams) {
                IBinder curToken = lp.token;
                // Example: the activity's own entry matches tempToken and counts once. A second
                // window whose token is null, equals the DecorView's window token or equals that
                // same tempToken makes the count 2, and the method returns true.
                if (curToken == token || curToken == null || curToken == tempToken) {
                    dialogCount++;
                }
            }
            return dialogCount > 1;
        } catch (Exception e) {
            // Any reflection failure, such as a missing hidden field, is logged and treated as no
            // dialog.
            LogUtils.e(TAG, "an exception occurred while finding dialog", e);
        }
        return false;
    }

    private boolean isValidView() {
        View view = toast.getView();
        if (view == null) {
            return false;
        }
        // Measures with unbounded width and height to get the view's natural size, which stays in
        // the view's measured dimensions for later use.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int toastWidth = view.getMeasuredWidth();
        int toastHeight = view.getMeasuredHeight();
        return toastWidth >= 0 && toastHeight >= 0;
    }

    private static void bindToastMessage(String message, Context ctx, View root) {
        TextView toastMessage = root.findViewById(R.id.tv_toast_message);
        // Null and empty messages both end up as empty text.
        toastMessage.setText(TextUtils.isEmpty(message) ? "" : message);
    }

    /**
     * Cancel step of the application WindowManager channel. It can run both from cancel() and from
     * the delayed timer, so it removes the view only while it still has a parent, and it logs any
     * exception instead of throwing.
     */
    static void removeViewLogged(View view, WindowManager windowManager) {
        try {
            if (view.getParent() != null) {
                windowManager.removeViewImmediate(view);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "an exception occurred while removing toastView in windowManager");
        }
    }

    /**
     * Shared cancel step of the DecorView channel. A forced cancel drops the running animation and
     * removes the view at once. The timed expiry, with hasForceCancelled still false, fades the
     * view out, and does nothing if the view is already detached.
     */
    public void handleDecorViewRemoval(View removedView, ViewGroup root) {
        if (hasForceCancelled) {
            removedView.clearAnimation();
            root.removeView(removedView);
        } else if (removedView.getParent() != null) {
            removeToastWithAnimation(removedView, root);
        }
    }

    /**
     * Cancel step of the activity-window channel. Like removeViewLogged it skips detached views,
     * but it lets exceptions propagate.
     */
    static void removeWindowViewIfAttached(View view, WindowManager wm) {
        if (view.getParent() != null) {
            wm.removeViewImmediate(view);
        }
    }

    /**
     * Mirror of addToastWithAnimation: fades out and shrinks to 80% over 300 ms, then detaches the
     * view in onAnimationEnd.
     */
    private void removeToastWithAnimation(View toastView, ViewGroup root) {
        // 创建动画集合
        AnimationSet animationSet = new AnimationSet(true);
        // 透明度动画（1 -> 0）
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        // 缩放动画（可选，缩放效果类似显示动画）
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1f, 0.8f, 1f, 0.8f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The parent check covers a view that is already gone, for instance one removed by
                // a forced cancel during the fade.
                if (toastView.getParent() != null) {
                    root.removeView(toastView);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        toastView.startAnimation(animationSet);
    }

    // 静态方法

    private static void setLastToast(@Nullable CustomToast customToast) {
        // Null is ignored, leaving the previous reference in place.
        if (customToast == null) return;
        lastToast = new WeakReference<>(customToast);
    }

    /**
     * The cancel step is the Toast's own cancel, scheduled after 2000 or 3500 ms as getDuration
     * maps the duration.
     */
    private void showToastByDefault() {
        toast.show();
        cancelOperation = toast::cancel;
        Executors.ui().executeWithDelay(cancelOperation, getDuration());
    }

    /**
     * Adds the view as an overlay window of the application; useWindowManagerShowToast lets this
     * run only with overlay permission. If the context, WindowManager or view is missing, it logs
     * and returns without showing anything or setting cancelOperation.
     */
    private void showToastByWindowManager() {
        Application application = ApplicationGame.getInstance().getApplication();
        Context context = application;
        if (context == null) {
            LogUtils.w(TAG, "an exception occurred while showing toast, context is null");
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            LogUtils.w(TAG, "an exception occurred while showing toast, windowManager is null");
            return;
        }
        View view = toast.getView();
        if (view == null) {
            LogUtils.w(TAG, "toastView is null while trying show in WindowManager.");
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // Gravity and offsets are read back from the Toast that the Builder configured, so the
        // window position follows the Builder values.
        params.gravity = toast.getGravity();
        params.x = toast.getXOffset();
        params.y = toast.getYOffset();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // 不获取焦点、不接收触摸事件
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.windowAnimations = android.R.style.Animation_Toast;
        windowManager.addView(view, params);
        cancelOperation = () -> removeViewLogged(view, windowManager);
        Executors.ui().executeWithDelay(cancelOperation, getDuration());
    }

    /**
     * Adds the view as a child of the activity's DecorView. It returns false, letting the caller
     * fall through to the system Toast, when the activity is null or hasDialog finds another
     * window.
     */
    private boolean showToastInActivityDecorView(@Nullable Activity activity) {
        if (activity == null || hasDialog(activity)) {
            LogUtils.w(TAG, "activity is null while toasting in decorView");
            return false;
        }

        View toastView = toast.getView();
        if (toastView == null) {
            LogUtils.w(TAG, "toast view is null");
            return false;
        }

        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();

        // 从原父布局中移除toastView
        if (toastView.getParent() != null) {
            ((ViewGroup) toastView.getParent()).removeView(toastView);
        }

        // 初始化toastView的layoutParams
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // 设置gravity
        int gravity = toast.getGravity();
        // Zero means no gravity was set, so the Builder's default bottom-centre gravity is used.
        if (gravity == 0) {
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        params.gravity = gravity;

        // 获取屏幕宽度和高度
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // 计算偏移量
        int offsetX = toast.getXOffset();
        int offsetY = toast.getYOffset();

        // 根据gravity调整横向偏移
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                params.leftMargin = offsetX;
                break;
            case Gravity.RIGHT:
                // With RIGHT gravity, the X offset is applied as the right margin.
                params.rightMargin = offsetX;
                break;
            case Gravity.CENTER_HORIZONTAL:
                params.leftMargin = offsetX;
                break;
        }

        // 根据gravity调整纵向偏移
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            // Top and bottom margins add the status bar or navigation bar height, so the offset
            // counts from inside those bars.
            case Gravity.TOP:
                params.topMargin = DisplayUtil.getStatusBarHeight(activity) + offsetY;
                break;
            case Gravity.BOTTOM:
                params.bottomMargin = DisplayUtil.getNavigationBarHeight(activity) + offsetY;
                break;
            case Gravity.CENTER_VERTICAL:
                // 使用偏移量来调整位置
                params.topMargin = offsetY;
                break;
        }

        // 限制偏移量不超出屏幕
        params.leftMargin = Math.max(0, Math.min(params.leftMargin, screenWidth - toastView.getMeasuredWidth()));
        params.topMargin = Math.max(0, Math.min(params.topMargin, screenHeight - toastView.getMeasuredHeight()));

        // 添加 Toast 动画（不改变横向位置）
        addToastWithAnimation(toastView, root, params);

        // 定义取消操作
        cancelOperation = () -> handleDecorViewRemoval(toastView, root);
        Executors.ui().executeWithDelay(cancelOperation, getDuration());
        return true;
    }

    /**
     * Adds the view as an overlay window through the activity's WindowManager and returns false
     * without overlay permission, so useActivityShowToast then tries the DecorView. Under AUTO,
     * overlay permission would already have sent the toast to the application WindowManager
     * channel, so this path mainly serves the ACTIVITY type.
     */
    private boolean showToastInActivityWindow(@Nullable Activity activity) {
        if (activity == null || !checkFloatingWindowPermission()) {
            LogUtils.w(TAG, "activity is null or isn't permitted floating window while toasting in window");
            return false;
        }
        WindowManager windowManager = activity.getWindowManager();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        View view = toast.getView();
        if (view == null) {
            LogUtils.w(TAG, "toast view is null");
            return false;
        }
        params.gravity = toast.getGravity();
        params.x = toast.getXOffset();
        params.y = toast.getYOffset();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // 不获取焦点、不接收触摸事件、布局于整个屏幕
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.windowAnimations = android.R.style.Animation_Toast;
        windowManager.addView(view, params);
        cancelOperation = () -> removeWindowViewIfAttached(view, windowManager);
        Executors.ui().executeWithDelay(cancelOperation, getDuration());
        return true;
    }

    /**
     * Channels are tried in a fixed order, and each predicate first checks type, so an explicit
     * type can pass only its own predicate; whatever fails ends on the system Toast. Example:
     * WINDOW_MANAGER without overlay permission fails all three predicates and shows as a system
     * Toast.
     */
    private void showWithStrategy() {
        if (useSystemShowToast()) {
            showToastByDefault();
        } else if (useWindowManagerShowToast()) {
            showToastByWindowManager();
        } else if (useActivityShowToast()) {
            return;
        } else {
            showToastByDefault();
        }
    }

    /**
     * Requires the app to be in the foreground with a live activity. Returns true only after one
     * of the two activity channels has actually added the view.
     */
    private boolean useActivityShowToast() {
        // 走 Activity 通道
        if (type != Type.AUTO
                && type != Type.ACTIVITY) {
            return false;
        }
        AppLifecycleManager lifecycleManager = AppLifecycleManager.getInstance();
        if (!lifecycleManager.isAppInForeground()) {
            return false;
        }
        Activity activity = lifecycleManager.getForegroundActivity();
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return false;
        }
        return (showToastInActivityWindow(activity)
                || showToastInActivityDecorView(activity));
    }

    /**
     * Under AUTO or SYSTEM this returns true only when notifications are enabled. The overlay
     * check below also returns false, which leaves the decision to useWindowManagerShowToast.
     */
    private boolean useSystemShowToast() {
        // 先走系统 Toast 通道
        if (type != Type.AUTO
                && type != Type.SYSTEM) {
            return false;
        }
        Application application = ApplicationGame.getInstance().getApplication();
        if (NotificationManagerCompat.from(application).areNotificationsEnabled()) {
            return true;
        }
        if (Settings.canDrawOverlays(application)) {
            // 有悬浮窗权限时交由 WindowManager 通道处理
            return false;
        }
        return false;
    }

    /**
     * Under AUTO this is reached only after notifications have proved disabled.
     */
    private boolean useWindowManagerShowToast() {
        if (type != Type.AUTO
                && type != Type.WINDOW_MANAGER) {
            return false;
        }
        return checkFloatingWindowPermission();
    }

    /**
     * 标记 hasForceCancelled 为 true 并执行当前 Toast 的撤销操作；非主线程调用时切换到 UI 线程执行。
     */
    public void cancel() {
        // Reposts to the main thread like show(), because the cancel steps remove views.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Executors.ui().execute(this::cancel);
            return;
        }
        // The flag makes cancel() run the step at most once; the timed run of the same step is not
        // guarded by it.
        if (hasForceCancelled) {
            return;
        }
        if (cancelOperation == null) {
            LogUtils.w(TAG, "the cancel operation wasn't executed, cancelOperation is null");
            return;
        }
        hasForceCancelled = true;
        cancelOperation.run();
        CustomToast ref;
        // Clears lastToast only while it still points at this toast, so cancelling an older toast
        // leaves the newer record intact.
        if (lastToast != null
                && this == (ref = lastToast.get())) {
            lastToast = null;
        }
    }

    /**
     * Limits duration arguments to the two Toast constants for lint checks only, since retention
     * is SOURCE; getDuration maps them to 2000 and 3500 ms.
     */
    @IntDef({
            Toast.LENGTH_SHORT,
            Toast.LENGTH_LONG
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToastDuration {
    }
}
