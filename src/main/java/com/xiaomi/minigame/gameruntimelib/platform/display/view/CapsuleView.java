/*
 * A capsule bar shown over a running mini game, made of a more-menu icon, a close icon, a
 * floating-window icon and a notification view that shows either a marketing offer or the latest
 * message title. Its layout follows the shared MenuBarStatus singleton (collapsed, folded,
 * autoFold, state, floatEnabled) plus the view's own isFolded. updateMenuLayout toggles between
 * collapsed and expanded and, with auto-fold, posts autoCollapseTask three seconds later. A login
 * observer is attached in onAttachedToWindow and removed in onDetachedFromWindow, which also
 * cancels the posted tasks; onLoginStatusChange sets isLoggedIn and starts marketing, message and
 * ad-free requests. showMarketingNotification and updateLatestMessage fill the notification view
 * and post CapsuleRunnable type 1 to expand it. Clicks go through CapsuleClickListener and
 * handleNotificationClick, and are reported with reportMenuBarClick and reportMenuBarExposure.
 */
package com.xiaomi.minigame.gameruntimelib.platform.display.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.loc.a0_2;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.ActivityUtils;
import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccount;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gamefeaturelib.datareport.FeatureDataReportManager;
import com.xiaomi.minigame.gamefeaturelib.datareport.PlatformReportHelper;
import com.xiaomi.minigame.gameplatformlib.adfree.AdFreeActivateHandler;
import com.xiaomi.minigame.gameplatformlib.common.web.DefaultWebActivity;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.detail.DelegateObserver;
import com.xiaomi.minigame.gameplatformlib.marketing.MarketingManager;
import com.xiaomi.minigame.gameplatformlib.marketing.model.MarketingModel;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.LatestMsgStatusManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.LatestMsgStatus;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.dialog.PersonalAssetsDialog;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.MarketingCenterDialogActivity;
import com.xiaomi.minigame.gameruntimelib.R;
import com.xiaomi.minigame.gameruntimelib.platform.display.helper.AnimationTask;
import com.xiaomi.minigame.gameruntimelib.platform.display.helper.AutoCollapseTask;
import com.xiaomi.minigame.gameruntimelib.platform.display.helper.LatestMsgPendingTask;
import com.xiaomi.minigame.gameruntimelib.platform.display.helper.MenuBarStatus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 游戏胶囊视图
 */
public class CapsuleView extends LinearLayout {
    /**
     * 遮挡状态-默认散开状态
     */
    public static final int DEFAULT_STATE = 0;
    private static final String TAG = "CapsuleView";
    // 上次点击的时间戳
    public static long lastClickTime;
    /**
     * The constructor's context, used for toasts and strings. Marketing launches need it to be an
     * Activity, and onLoginStatusChange casts it to Activity directly.
     */
    public final Context context;
    // 容器
    public final LinearLayout menuContainer;
    // 分割线
    public final View splitLine;
    // 菜单Icon
    public final ImageView menuIcon;
    // 关闭按钮
    public final ImageView closeIcon;
    // 浮窗Icon
    public final ImageView floatingIcon;
    // 消息中心
    public final AutoNotificationView notificationView;
    // 红点图标
    public final ImageView pointIcon;
    // new标识图标
    public final ImageView newPointIcon;
    //防遮挡状态的封装对象
    public final MenuBarStatus menuBarStatus;
    // 动画任务
    public final AnimationTask animationTask;
    // 自动收起任务
    public final AutoCollapseTask autoCollapseTask;
    // 3dp 像素间隔
    public final int edgePadding;
    public long lastShowTime;
    /**
     * May be null; every callback site checks it before calling.
     */
    public OnCapsuleClickListener clickListener;
    // 更多菜单折叠状态-默认为折叠状态
    public boolean isFolded = true;
    /**
     * False until onLoginStatusChange sees a successful account. It gates listener callbacks and
     * notification handling. It is volatile because it is written from the login callback and read
     * by click handlers.
     */
    public volatile boolean isLoggedIn = false;
    /**
     * Created on attach if absent and set to null on detach, so each attach registers a fresh
     * observer.
     */
    public DelegateObserver loginObserver;
    /**
     * When non-null, it is posted whenever a marketing flow ends (clicked, null model or
     * unsupported), so a pending message update can run afterwards.
     */
    public LatestMsgPendingTask pendingMsgTask;

    public CapsuleView(Context context) {
        super(context);
        // Inflation must come before the findViewById calls below, or they would return null.
        LayoutInflater.from(context).inflate(R.layout.view_capsule, this);
        this.context = context;
        menuContainer = findViewById(R.id.ll_menu_container);
        splitLine = findViewById(R.id.split_line);
        menuIcon = findViewById(R.id.iv_menu);
        closeIcon = findViewById(R.id.iv_close);
        floatingIcon = findViewById(R.id.iv_floating);
        notificationView = findViewById(R.id.auto_notification_view);
        pointIcon = findViewById(R.id.iv_point);

        newPointIcon = findViewById(R.id.iv_new_point);
        // A 3 dp value converted to pixels, used as the left and right padding of the menu
        // container when the bar is expanded.
        edgePadding = DisplayUtil.dp2px(context, 3);
        // A singleton, so collapse and fold state persist across CapsuleView instances.
        menuBarStatus = MenuBarStatus.getInstance();

        // Applied to the four interactive controls; excludeViewFromBlur does nothing below API 29.
        excludeViewFromBlur(floatingIcon);
        excludeViewFromBlur(closeIcon);
        excludeViewFromBlur(menuIcon);
        excludeViewFromBlur(notificationView);
        // 更多菜单
        menuIcon.setOnClickListener(new CapsuleClickListener(CapsuleView.this, 0));
        // 关闭按钮
        closeIcon.setOnClickListener(new OnClickListener() {
            // The exit click is reported even when no listener is set.
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClose();
                }
                reportMenuBarClick("exit", "normal");
            }
        });
        // 小浮窗
        floatingIcon.setOnClickListener(new CapsuleClickListener(CapsuleView.this, 1));
        // 消息视图
        notificationView.setupClickListener(new CapsuleClickListener(CapsuleView.this, 2));
        // 初始化动画任务
        animationTask = new AnimationTask();
        // Both posted tasks hold the view only weakly, so a queued task does not keep a detached
        // view alive.
        animationTask.viewRef = new WeakReference(CapsuleView.this);
        // 初始化自动收起任务
        autoCollapseTask = new AutoCollapseTask();
        autoCollapseTask.viewRef = new WeakReference(CapsuleView.this);
        // 设置是否自动收起菜单
        menuBarStatus.autoFold = SystemSettings.getInstance().getSetting("key_auto_fold_menu_bar_switch", false);
        if (menuBarStatus.autoFold) {
            updateMenuLayout();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 如果没绑定 读不到账户状态，登录时提示
        LifecycleOwner owner = getLifecycleOwner();
        // Without a LifecycleOwner context the login status cannot be observed, so login-only
        // functions stay disabled.
        if (owner == null) {
            LogUtils.e(TAG, "register login status observer error，functions that require login will be disabled");
            isLoggedIn = false;
        } else {
            //注册登录状态的观察者
            Context context = getContext();
            if (context instanceof LifecycleOwner) {
                if (loginObserver == null) {
                    loginObserver = new DelegateObserver(this, 3);
                }
                // Observation is bound to the activity's lifecycle.
                GameAccountManager.loginStatus.observe((LifecycleOwner) context, loginObserver);
            }
        }
        // 首次展示时显示 new 标识
        if (CacheManager.getCache("game_capsule_config").getBoolean("new_icon_first_show", true)) {
            newPointIcon.setVisibility(View.VISIBLE);
        }
        boolean isNewIconFirstShow = CacheManager.getCache("game_capsule_config").getBoolean("new_icon_first_show", true);
        // 收起状态
        if (menuBarStatus.collapsed) {
            // While collapsed, only more_menu is reported. It is red_dot only when the menu is
            // unfolded and the flag is still true; for example, isFolded true gives normal.
            reportMenuBarExposure("more_menu", isFolded || !isNewIconFirstShow ? "normal" : "red_dot");
            return;
        } else {
            // While expanded with no message showing, red_dot is reported unless the menu is
            // folded and the flag is cleared; with a message showing, the flag is used as read.
            if (!menuBarStatus.isMessageShowing()) {
                if (isFolded && !isNewIconFirstShow) {
                    isNewIconFirstShow = false;
                } else {
                    isNewIconFirstShow = true;
                }
            }
            reportMenuBarExposure("more_menu", isNewIconFirstShow ? "red_dot" : "normal");
            // The float exposure depends only on floatEnabled here, since collapsed is already
            // known to be false.
            if (!menuBarStatus.collapsed && menuBarStatus.floatEnabled) {
                reportMenuBarExposure("float", "normal");
            }
            reportMenuBarExposure("exit", "normal");
        }

    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the observer stops LiveData from calling back into a detached view.
        if (loginObserver != null) {
            GameAccountManager.loginStatus.removeObserver(loginObserver);
            loginObserver = null;
        }
        // Both delayed tasks are cancelled so they do not run after detach.
        removeCallbacks(animationTask);
        removeCallbacks(autoCollapseTask);
        // An expanded notification is collapsed without animation overlap, so it is not left
        // expanded when reattached.
        if (notificationView != null && notificationView.expanded) {
            notificationView.cancelAnimation();
            notificationView.animateExpand(false);
            notificationView.expanded = false;
        }
    }

    @Nullable
    private LifecycleOwner getLifecycleOwner() {
        final Context context = getContext();
        if (context instanceof LifecycleOwner) {
            return (LifecycleOwner) context;
        }
        return null;
    }

    /**
     * Two paths. With marketing pending, it opens a marketing target and ends the marketing
     * display. Otherwise it opens the message center through the listener. Logged-out users get
     * only a toast.
     */
    public static void handleNotificationClick(CapsuleView view) {
        if (!view.isLoggedIn) {
            Toast.makeText(view.context, view.context.getString(R.string.game_menu_bar_toast_login_notify), Toast.LENGTH_SHORT).show();
            return;
        }
        if (MarketingManager.getInstance().hasMarketing()) {
            // The tag is set by showMarketingNotification and holds the MarketingModel being
            // displayed.
            Object tag = view.notificationView.getTag(R.id.notification_view_object);
            String clickPackageName = view.getPackageName();
            Activity activity = view.context instanceof Activity ? (Activity) view.context : null;
            if (activity == null) {
                LogUtils.e("MarketingManager",
                        "handleMarketingClick: context is null or not an Activity, can not launch welfare center");
            } else {
                // Without a model, the marketing center opens with an empty welfare type.
                MarketingModel model = tag instanceof MarketingModel ? (MarketingModel) tag : null;
                if (model == null) {
                    MarketingCenterDialogActivity.start(activity, clickPackageName, "market_center", "");
                } else {
                    int routeType = model.getRouteType();
                    if (DebugUtils.isDebug()) {
                        LogUtils.i("MarketingManager", "Marketing routeType = " + routeType);
                    }
                    int welfareType = model.getWelfareType();
                    // A welfare type of 0 becomes an empty string; for example, 5 becomes "5".
                    String welfareTypeValue = welfareType != 0 ? String.valueOf(welfareType) : "";
                    // routeType 2 opens the personal assets dialog. Type 3 opens the model's deep
                    // link, or the marketing center when the link is empty. Any other value opens
                    // the marketing center with the welfare type.
                    if (routeType == 2) {
                        PersonalAssetsDialog.show(activity, clickPackageName);
                    } else if (routeType == 3) {
                        String deepLink = model.getDeepLink();
                        if (DebugUtils.isDebug()) {
                            LogUtils.d("MarketingManager", "MarketingManager: using deepLink parameters, dp = " + deepLink);
                        }
                        // 没有 deepLink 时回退到福利中心
                        if (TextUtils.isEmpty(deepLink)) {
                            MarketingCenterDialogActivity.start(activity, clickPackageName, "market_center", welfareTypeValue);
                        } else {
                            DefaultWebActivity.start(activity, DefaultWebActivity.class, clickPackageName, deepLink,
                                    "market_center");
                        }
                    } else {
                        MarketingCenterDialogActivity.start(activity, clickPackageName, "market_center", welfareTypeValue);
                    }
                }
            }
            // Runs even when no Activity was available to launch anything. It resets the icon to
            // the message center icon and sets marketingState to 2.
            MarketingManager.getInstance().marketingState = 2;
            view.notificationView.iconView.setImageResource(R.drawable.game_message_center_icon);
            if (tag instanceof MarketingModel) {
                String packageName = view.getPackageName();
                String str = "normal";
                View view2 = view.notificationView.redDot;
                // The click is reported as red_dot only while the dot is visible, otherwise as
                // normal.
                if (view2 != null && view2.getVisibility() == View.VISIBLE) {
                    str = "red_dot";
                }
                MarketingModel marketingModel = (MarketingModel) tag;
                HashMap map = PlatformReportHelper.buildClickParams("menu_bar", "market_center", "minigame_running", str,
                        MarketingManager.getReportExtra(marketingModel));
                map.put("plan_id", String.valueOf(marketingModel.getActivityId()));
                map.put("scene", String.valueOf(marketingModel.getStrategyType()));
                FeatureDataReportManager.getInstance().reportClick(packageName, map);
            }
            // The notification view stays visible only in state 2.
            if (view.menuBarStatus.state != 2) {
                view.notificationView.setVisibility(View.GONE);
            }
            // Any pending animation is cancelled before the queued message task, if any, is
            // posted.
            view.removeCallbacks(view.animationTask);
            if (view.pendingMsgTask != null) {
                view.post(view.pendingMsgTask);
                return;
            }
            return;
        }
        // The message center path requires a listener; after opening, the menu is folded if the
        // shared folded flag is not already set.
        if (view.clickListener != null && view.isLoggedIn) {
            view.clickListener.onMessageCenterClick();
            View viewUnread = view.notificationView.redDot;
            view.reportMenuBarClick("message_center", viewUnread != null && viewUnread.getVisibility() == View.VISIBLE ? "red_dot" : "normal");
            if (!view.menuBarStatus.folded) {
                view.setFolded(true);
            }
            if (view.menuBarStatus.state != 2) {
                view.notificationView.setVisibility(View.GONE);
            }
        }
    }

    public static void excludeViewFromBlur(View view) {
        // A null view is only logged; on API 29 and above the view is passed to a0_2.s.
        if (view == null) {
            LogUtils.w(TAG, "You can't pass in an empty view");
        } else if (Build.VERSION.SDK_INT >= 29) {
            a0_2.s(view);
        }
    }


    private String getPackageName() {
        // Returns the game's package name held by GameResourceManager, not the host context's
        // package.
        return GameResourceManager.getInstance().packageName;
    }

    public static void onLoginStatusChange(CapsuleView view, GameAccount gameAccount) {
        // 未登录或登录失败时，标记为未登录
        if (gameAccount == null || !gameAccount.isSuccess()) {
            if (DebugUtils.isDebug()) {
                LogUtils.d(TAG, "onLoginStatusChange, there are no logged-in users");
            }
            view.isLoggedIn = false;
            return;
        }
        UserInfo userInfo = gameAccount.getUserInfo();
        if (DebugUtils.isDebug()) {
            LogUtils.d(TAG, "onLoginStatusChange -> uniqueUserId = " + userInfo.getUserId());
        }
        view.isLoggedIn = true;
        // 启动营销更新逻辑, 处理营销消息
        MarketingManager.getInstance().requestMarketing(view.getPackageName(), userInfo.getUserId(), userInfo.getToken());
        // 更新消息中心消息
        LatestMsgStatusManager.getInstance().requestLatestMsg(GameResourceManager.getInstance().packageName, userInfo.getUserId(), userInfo.getToken(), true);
        // 免广告检测
        Object activity = view.context;
        // The context is cast to Activity before the availability check, so this step requires an
        // Activity context.
        if (ActivityUtils.isActivityAvailable((Activity) activity)) {
            AdFreeActivateHandler.getInstance().checkAndActivate((Activity) activity, view.getPackageName(), userInfo.getUserId(), userInfo.getToken());
        }
    }

    /**
     * 展示营销消息
     *
     * @param marketingModel {@link MarketingModel}
     */
    public final void showMarketingNotification(MarketingModel marketingModel) {
        // A null model ends the marketing flow in the same way as an unsupported one:
        // marketingState becomes 2, the animation is cancelled and the pending message task is
        // posted.
        if (marketingModel == null) {
            Log.e(TAG, "model is null, end marketing notification process");
            MarketingManager.getInstance().marketingState = 2;
            removeCallbacks(animationTask);
            if (pendingMsgTask != null) {
                post(pendingMsgTask);
            }
            return;
        }
        int marketingType = marketingModel.getMarketingType();
        int strategyType = marketingModel.getStrategyType();
        // Supported when marketingType is 2, when the installed service passes the version check,
        // or when strategyType is neither 1 nor 7. For example, marketingType 1 with strategyType
        // 7 and a failed check is rejected.
        boolean supported = 2 == marketingType || AppUtils.checkVersion("com.xiaomi.gamecenter.sdk.service", 8801800L)
                || strategyType != 1 && strategyType != 7;
        if (!supported) {
            Log.w(TAG, "The Game Service version used by the user does not support this marketing notification, interrupt Marketing");
            MarketingManager.getInstance().marketingState = 2;
            removeCallbacks(animationTask);
            if (pendingMsgTask != null) {
                post(pendingMsgTask);
                return;
            }
            return;
        }
        String packageName = getPackageName();
        HashMap map = PlatformReportHelper.buildExposureParams("menu_bar", "market_center", "minigame_running", "red_dot",
                MarketingManager.getReportExtra(marketingModel));
        map.put("plan_id", String.valueOf(marketingModel.getActivityId()));
        map.put("scene", String.valueOf(marketingModel.getStrategyType()));
        // The exposure is reported as red_dot before display, and the model is recorded as shown.
        FeatureDataReportManager.getInstance().reportExposure(packageName, map);
        MarketingManager.getInstance().onMarketingShown(getPackageName(), marketingModel);
        // Stored so handleNotificationClick can route and report the click.
        notificationView.setTag(R.id.notification_view_object, marketingModel);

        String displayContent = marketingModel.getDisplayContent();
        String icon = marketingModel.getIcon();
        notificationView.contentView.setText(displayContent);
        // An empty icon URL uses the gift drawable; otherwise Glide loads the URL with the same
        // drawable as placeholder and as error image.
        if (TextUtils.isEmpty(icon)) {
            notificationView.iconView.setImageResource(R.drawable.icon_marketing_gift);
        } else {
            Glide.with(notificationView.getContext()).load(icon)
                    .placeholder(R.drawable.icon_marketing_gift).error(R.drawable.icon_marketing_gift)
                    .into(notificationView.iconView);
        }
        notificationView.redDot.setVisibility(View.VISIBLE);
        // The expansion is delayed 200 ms, giving the content and icon time to be set first.
        postDelayed(new CapsuleRunnable(CapsuleView.this, 1), 200L);
    }

    /**
     * 更新最新消息
     *
     * @param msgStatus {@link LatestMsgStatus}
     */
    public final void updateLatestMessage(LatestMsgStatus msgStatus) {
        // In DEFAULT_STATE only the red point is refreshed and the content is left unchanged.
        if (menuBarStatus.state == DEFAULT_STATE) {
            menuBarStatus.refreshPoint(pointIcon);
            return;
        }
        if (menuBarStatus.collapsed) {
            pointIcon.setVisibility(View.GONE);
        }
        //如果当前处于散开的状态，则就更换消息内容
        if (!isFolded) {
            LifecycleOwner owner = getLifecycleOwner();
            if (owner == null) {
                LogUtils.w(TAG, "Require Lifecycle owner as context, skip report.");
            } else if (owner.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                if (menuBarStatus.isMessageShowing()) {
                    String str = "normal";
                    View view = notificationView.redDot;
                    if (view != null && view.getVisibility() == View.VISIBLE) {
                        str = "red_dot";
                    }
                    reportMenuBarExposure("message_center", str);
                }
            } else {
                LogUtils.w(TAG, "The game activity is not in the Resumed state, and the exposure trigger may appear in the background and be skipped.");
            }
            // msgStatus must be non-null on this path, since its title is read directly.
            notificationView.setMessageContent(msgStatus.getLatestTitle());
            postDelayed(new CapsuleRunnable(CapsuleView.this, 1), 200L);
        }
    }

    /**
     * 在 UI 线程执行更新
     */
    public final void scheduleUiUpdate(int state, final String extra) {
        // The state and extra are handed, with this view, to a runnable executed on the UI
        // executor, not on the caller's thread.
        Executors.ui().execute(new androidx.profileinstaller.IntValueRunnable(CapsuleView.this, extra, state, 6));
    }

    public void setOnCapsuleClickListener(OnCapsuleClickListener listener) {
        clickListener = listener;
    }

    /**
     * 更新菜单布局
     */
    public final void updateMenuLayout() {
        // 散开状态
        if (!menuBarStatus.collapsed) {
            if (menuBarStatus.autoFold) {
                menuBarStatus.collapsed = true;
            } else {
                menuBarStatus.collapsed = false;
            }
            menuContainer.setPadding(0, 0, 0, 0);
            notificationView.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
            menuIcon.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.GONE);
            // Here !collapsed equals !autoFold. For example, a folded menu hides the red point
            // unless marketing is pending, because a pending marketing message always keeps it
            // visible.
            boolean hideRedPoint = menuBarStatus.folded || (!menuBarStatus.collapsed && menuBarStatus.state != DEFAULT_STATE) || menuBarStatus.notificationExpanded;
            // 如果有营销消息，则不隐藏点
            if (!MarketingManager.getInstance().hasMarketing() && hideRedPoint) {
                pointIcon.setVisibility(View.GONE);
            } else {
                pointIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (menuBarStatus.autoFold) {
                menuBarStatus.collapsed = false;
            } else {
                menuBarStatus.collapsed = false;
            }
            menuContainer.setPadding(edgePadding, 0, edgePadding, 0);

            // The notification view is touched only outside DEFAULT_STATE. It is shown when the
            // menu is unfolded, when the state is 2, or when marketing is pending; its content is
            // hidden only when folded with no marketing.
            if (menuBarStatus.state != DEFAULT_STATE) {
                if (!isFolded || menuBarStatus.state == 2 || MarketingManager.getInstance().hasMarketing()) {
                    notificationView.setVisibility(View.VISIBLE);
                    notificationView.setViewVisible(true);
                }
                notificationView.showContent(isFolded && !MarketingManager.getInstance().hasMarketing() ? false : true);
            }
            splitLine.setVisibility(View.VISIBLE);
            menuIcon.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
            // 如果自动收起是开启状态，3秒后自动收起
            if (menuBarStatus.autoFold) {
                removeCallbacks(autoCollapseTask);
                postDelayed(autoCollapseTask, 3000L);
            }
        }
        if (floatingIcon == null) {
            return;
        }

        // The floating icon is visible only when the bar is expanded and floating is enabled.
        if (menuBarStatus.collapsed || !menuBarStatus.floatEnabled) {
            floatingIcon.setVisibility(View.GONE);
        } else {
            floatingIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置胶囊折叠状态
     */
    public final void setFolded(boolean fold) {
        // The local flag and the shared flag are kept equal; the notification content is shown
        // only when unfolded.
        isFolded = fold;
        menuBarStatus.folded = fold;
        if (notificationView != null) {
            notificationView.showContent(!fold);
        }
    }

    public final void reportMenuBarClick(String innerCode, String extData) {
        // The page name comes from the launch report manager, with null sent as an empty string;
        // exposures always use minigame_running.
        String pageName = GameLaunchDataReportManager.getInstance().pageName;
        FeatureDataReportManager.getInstance().reportClick(getPackageName(), PlatformReportHelper.buildClickParams("menu_bar", innerCode, pageName == null ? "" : pageName, extData, ""));
    }

    public final void reportMenuBarExposure(String innerCode, String extData) {
        FeatureDataReportManager.getInstance().reportExposure(getPackageName(), PlatformReportHelper.buildExposureParams("menu_bar", innerCode, "minigame_running", extData, ""));
    }

    /**
     * 胶囊点击事件监听
     */
    public interface OnCapsuleClickListener {
        /**
         * onMoreMenuClick and onMessageCenterClick are called only for logged-in users, onClose is
         * called on every close click, and onFloatClick is called on every floating-icon click.
         */
        void onMoreMenuClick();

        void onClose();

        void onFloatClick();

        void onMessageCenterClick();
    }
}
