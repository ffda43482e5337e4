/*
 * Builds the in-game capsule and keeps it in sync with settings and messages. setupMenuBar creates
 * the capsule once and adds it to the top-end corner of mRootView, then wires its clicks: message
 * center, close, float and a lazily built bottom menu dialog. On each call it also reloads stored
 * settings on the IO executor and rebinds the marketing view model. It registers latest-message
 * listeners and a settings broadcast receiver once each. CapsuleMsgCallback later writes delayed
 * tasks into mDisplayFuture and mRefreshFuture, and CapsuleStatusTask reads mCapsuleView when
 * those tasks run.
 */
package com.xiaomi.minigame.gameruntimelib.platform.display;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendDismissListener;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendShowListener;
import com.xiaomi.minigame.gameplatformlib.common.SettingChangedReceiver;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.detail.DelegateObserver;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;
import com.xiaomi.minigame.gameplatformlib.marketing.MarketingManager;
import com.xiaomi.minigame.gameplatformlib.marketing.MarketingViewModel;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.LatestMsgStatusManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.ui.MsgCenterActivity;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.revisit.RevisitDialog;
import com.xiaomi.minigame.gameplatformlib.revisit.RevisitPlanManager;
import com.xiaomi.minigame.gameplatformlib.revisit.RevisitPlanModel;
import com.xiaomi.minigame.gameruntimelib.GameRuntimeView;
import com.xiaomi.minigame.gameruntimelib.R;
import com.xiaomi.minigame.gameruntimelib.platform.display.view.CapsuleView;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.MenuBarDialog;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

import miuix.appcompat.app.AppCompatActivity;

/**
 * 小程序内胶囊相关功能的管理类
 */
public class CapsuleDelegate {
    /**
     * Only the float click reads this instance; the close path uses FloatingManager.getInstance()
     * instead, so it must be assigned before the float button is pressed.
     */
    public FloatingManager mFloatingManager;

    /**
     * Stays null until the first setupMenuBar call. Once non-null, later calls skip creation and
     * only refresh the capsule. CapsuleStatusTask reads this field when its tasks run.
     */
    public CapsuleView mCapsuleView;
    /**
     * Created on the first "more" click and reused for every later click, so its window size
     * reflects the orientation at creation time.
     */
    public MenuBarDialog mMenuHandler;

    /**
     * Type 0 callback, which queues the show-latest-message task into mDisplayFuture. It is added
     * straight to the manager's listener collection.
     */
    public CapsuleMsgCallback mMsgCallback;
    /**
     * Type 1 callback, which queues the read-state sync into mRefreshFuture. It is registered
     * through registerListener with false.
     */
    public CapsuleMsgCallback mMsgStatusListener;

    /**
     * 订阅通知变更的广播接收器
     */
    public SettingChangedReceiver mSettingReceiver;

    /**
     * The "more" menu needs an Activity here and marketing needs an AppCompatActivity; with any
     * other context those features are skipped.
     */
    public Context mContext;
    /**
     * Its context is cast to Activity when the capsule is first attached.
     */
    public GameRuntimeView mRootView;

    /**
     * Replaced by each type 0 message event, without cancelling the task it held before.
     */
    public Future mDisplayFuture;
    /**
     * Replaced by each type 1 message event, without cancelling the task it held before.
     */
    public Future mRefreshFuture;

    /**
     * Swaps the initial margins (right 8 dp, top 60 dp) for landscape ones (top 8 dp, right 20
     * dp). At density 2.0 these come to top 16 px and right 40 px. setLayoutParams, which triggers
     * a relayout, is called only when a value actually changes.
     */
    public final void updateLandscapeLayout() {

        // Called before the capsule exists, this does nothing.
        if (mCapsuleView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) mCapsuleView.getLayoutParams();
        // Layout params are only present once the view has been added to its parent.
        if (layoutParams == null) {
            return;
        }
        int top = DisplayUtil.dp2px(mContext, 8.0F);
        int right = DisplayUtil.dp2px(mContext, 20.0F);
        if (layoutParams.topMargin != top || layoutParams.rightMargin != right) {
            layoutParams.topMargin = top;
            layoutParams.rightMargin = right;
            mCapsuleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds the capsule and its click handling only on the first call. Every call makes it
     * visible, rereads settings and rebinds marketing. Listeners and the receiver are registered
     * once, guarded by their null fields. Needs mContext and mRootView set beforehand.
     */
    public final void setupMenuBar() {
        if (mCapsuleView == null) {

            mCapsuleView = new CapsuleView(mContext);

            FrameLayout.LayoutParams capsuleParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // With END|TOP gravity the margins are measured from the right and top edges of the
            // root view.
            capsuleParams.gravity = Gravity.END | Gravity.TOP;
            //小胶囊距离右边的距离
            capsuleParams.rightMargin = DisplayUtil.dp2px(mContext, 8.0F);
            //初始小胶囊距离顶部的距离
            capsuleParams.topMargin = DisplayUtil.dp2px(mContext, 60.0F);

            // Orientation is checked on the first attach so landscape margins replace the portrait
            // defaults set above.
            mCapsuleView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removing the listener first makes the check run only on the first attach,
                    // not on later re-attachments.
                    mCapsuleView.removeOnAttachStateChangeListener(this);
                    // The root view's context must be an Activity, or this cast throws
                    // ClassCastException.
                    Configuration configuration = ((Activity) mRootView.getContext()).getWindow().getContext().getResources().getConfiguration();
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        updateLandscapeLayout();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
            mRootView.addView(mCapsuleView, capsuleParams);

            mCapsuleView.setOnCapsuleClickListener(new CapsuleView.OnCapsuleClickListener() {

                @Override
                public void onMessageCenterClick() {
                    // The package name is passed as the app id, with "menu_bar" as the source.
                    String appId = GameResourceManager.getInstance().packageName;
                    MsgCenterActivity.start(mContext, appId, "menu_bar");
                }

                @Override
                public void onClose() {
                    Activity activity = GameResourceManager.getInstance().getActivity();
                    // A null plan model, or one that cannot show, sends the app to the back
                    // instead of opening the revisit dialog.
                    RevisitPlanModel model = RevisitPlanManager.getInstance().getPlanModel();
                    if (model != null && model.getCanShow()) {
                        RevisitDialog dialog = new RevisitDialog(activity);
                        dialog.show();
                    } else {
                        FloatingManager.getInstance().moveAppToBack();
                    }
                }

                @Override
                public void onFloatClick() {
                    if (mCapsuleView != null) {
                        // Always requests the floating view with true, passing the capsule's own
                        // autoFloating flag as the second argument.
                        mFloatingManager.requestShowFloatingView(true, mCapsuleView.menuBarStatus.autoFloating);
                    }
                }

                @Override
                public void onMoreMenuClick() {
                    // 创建菜单对话框
                    Context context = mContext;
                    // The dialog needs a live Activity window, so a non-Activity, finishing or
                    // destroyed context makes the click do nothing.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                    } else {
                        return;
                    }

                    if (mMenuHandler == null) {
                        Context dialogContext = mContext;
                        MenuBarDialog dialog = new MenuBarDialog(dialogContext, R.style.BottomDialogStyle);
                        dialog.status = 0;
                        dialog.touchOffset = 0.0F;
                        dialog.touchMoved = false;
                        // Inflated with no parent. The recyclers are looked up in contentView and
                        // the header views through the dialog after setContentView.
                        View contentView = LayoutInflater.from(dialogContext).inflate(R.layout.bottom_dialog, null);
                        dialog.setContentView(contentView);
                        dialog.topRecycler = (RecyclerView) contentView.findViewById(R.id.top_recycler);
                        dialog.bottomRecycler = (RecyclerView) contentView.findViewById(R.id.bottom_recycler);
                        dialog.gameAvatar = (ImageView) dialog.findViewById(R.id.game_avatar);
                        dialog.gameName = (TextView) dialog.findViewById(R.id.game_name);
                        dialog.gameCompany = (TextView) dialog.findViewById(R.id.game_company);
                        dialog.gameRecommend = (TextView) dialog.findViewById(R.id.game_recommend);
                        dialog.recommendArrow = (ImageView) dialog.findViewById(R.id.iv_game_recommend_arrow);
                        dialog.subscriptionLayout = (LinearLayout) dialog.findViewById(R.id.subscription);
                        dialog.subscriptionText = (TextView) dialog.findViewById(R.id.is_subscription);
                        dialog.gameNameContainer = (LinearLayout) dialog.findViewById(R.id.game_name_container);
                        dialog.containerRootView = (LinearLayout) dialog.findViewById(R.id.container_root_view);
                        dialog.infoIcon = (ImageView) dialog.findViewById(R.id.getInfo);
                        dialog.infoIcon = (ImageView) dialog.findViewById(R.id.getInfo);
                        // The dialog itself handles clicks on every header view.
                        dialog.gameAvatar.setOnClickListener(dialog);
                        dialog.gameName.setOnClickListener(dialog);
                        dialog.subscriptionLayout.setOnClickListener(dialog);
                        dialog.gameCompany.setOnClickListener(dialog);
                        dialog.gameRecommend.setOnClickListener(dialog);
                        dialog.recommendArrow.setOnClickListener(dialog);
                        dialog.infoIcon.setOnClickListener(dialog);
                        dialog.gameNameContainer.setOnClickListener(dialog);
                        Window window = dialog.getWindow();
                        if (window != null) {
                            // A transparent window background lets the inflated layout draw its
                            // own shape.
                            window.setBackgroundDrawable(new ColorDrawable(0));
                            window.setGravity(Gravity.BOTTOM);
                            window.setWindowAnimations(com.xiaomi.minigame.gameplatformlib.R.style.BottomDialogAnimation);
                            int orientation = dialogContext.getResources().getConfiguration().orientation;
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            Resources resources = dialogContext.getResources();
                            // Portrait uses full width and a fixed height, and landscape uses
                            // fixed width and height. Any other orientation value leaves the
                            // default window size.
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                                attributes.height = resources.getDimensionPixelSize(R.dimen.dialog_height_portrait);
                            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                attributes.width = resources.getDimensionPixelSize(R.dimen.dialog_width_landscape);
                                attributes.height = resources.getDimensionPixelSize(R.dimen.dialog_height_landscape);
                            }
                            window.setAttributes(attributes);
                            // Together with hiding the navigation layout, this lets the dialog
                            // draw under the system bars.
                            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                            // The show and dismiss listeners are attached only when the window
                            // exists.
                            dialog.setOnShowListener(new RecommendShowListener(dialog, 4));
                            dialog.setOnDismissListener(new RecommendDismissListener(dialog, 6));
                        }
                        // 根据深色模式设置背景遮罩透明度
                        Window dimWindow = dialog.getWindow();
                        // The dim behind the dialog is 0.6 in dark mode and 0.3 otherwise.
                        if (dimWindow == null) {
                            if (DebugUtils.isDebug()) {
                                LogUtils.e("MenuBarDialog", "can not get dialog window, setup alpha skip");
                            }
                        } else if (DarkThemeUtil.isDarkMode()) {
                            dimWindow.setDimAmount(0.6F);
                        } else {
                            dimWindow.setDimAmount(0.3F);
                        }
                        dialog.containerRootView.setOnTouchListener(dialog::onContainerTouch);
                        // These two items are reported once per dialog creation, not on every
                        // show.
                        MenuBarDialog.reportItem("tenant_info", "normal");
                        MenuBarDialog.reportItem("subscribe_message", "normal");
                        mMenuHandler = dialog;
                    }
                    // Stops a second show while the cached dialog is already on screen.
                    if (mMenuHandler.isShowing()) {
                        LogUtils.i("CapsuleDelegate", "MenuBarDialog already show, skip other request");
                        return;
                    }
                    mMenuHandler.show();
                }
            });
        }
        // Runs on every call, so a hidden capsule becomes visible again.
        mCapsuleView.setVisibility(View.VISIBLE);

        // 查询本地储存的默认按钮状态
        InitSettingTask task = new InitSettingTask();
        // The weak reference lets the capsule be collected while the storage reads run on the IO
        // thread.
        task.viewRef = new WeakReference<>(mCapsuleView);
        Executors.io().execute(task);

        // 查询营销消息
        MarketingManager manager = MarketingManager.getInstance();
        MarketingManager.OnReceivedListener receivedListener =
                marketingModel -> mCapsuleView.showMarketingNotification(marketingModel);
        AppCompatActivity owner = mContext instanceof AppCompatActivity ? (AppCompatActivity) mContext : null;
        if (owner == null) {
            LogUtils.e("MarketingManager", "Owner is null, MarketingManager cannot be initialized");
        } else {
            // Resets the marketing state to 0. CapsuleStatusTask shows a new message at once only
            // when this state is 2.
            manager.state = 0;
            // Drops the observer from the previous view model, so repeated setupMenuBar calls do
            // not stack observers on old LiveData.
            MarketingViewModel oldModel = manager.viewModel;
            if (oldModel != null) {
                DelegateObserver oldObserver = manager.observer;
                if (oldObserver != null) {
                    oldModel.marketingData.removeObserver(oldObserver);
                    manager.observer = null;
                }
                manager.viewModel = null;
            }
            manager.receivedListener = receivedListener;
            if (manager.viewModel == null) {
                // ViewModelProvider returns the same MarketingViewModel for the same activity, so
                // repeated calls reattach a fresh observer to that model. The observer is bound to
                // the activity lifecycle.
                MarketingViewModel viewModel = manager.viewModel = new ViewModelProvider(owner).get(MarketingViewModel.class);
                DelegateObserver observer = manager.observer = new DelegateObserver(manager, 1);
                viewModel.marketingData.observe(owner, observer);
            }
        }

        // 查询最新消息
        if (mMsgCallback == null) {
            mMsgCallback = new CapsuleMsgCallback(this, 0);
            LatestMsgStatusManager statusManager = LatestMsgStatusManager.getInstance();
            CapsuleMsgCallback listener = mMsgCallback;
            // The listener collection is changed while holding the manager's monitor.
            synchronized (statusManager) {
                if (listener != null) {
                    statusManager.listeners.add(listener);
                }
            }
        }

        // 获取最近一条未读/已读消息
        if (mMsgStatusListener == null) {
            mMsgStatusListener = new CapsuleMsgCallback(this, 1);
            LatestMsgStatusManager.getInstance().registerListener(mMsgStatusListener, false);
        }

        // The null check keeps one registration until releaseSettingReceiver clears the field.
        if (mSettingReceiver == null) {
            // A changed setting is handed to the capsule like the stored ones.
            mSettingReceiver = new SettingChangedReceiver((status, settingName) -> {
                if (mCapsuleView != null) {
                    mCapsuleView.scheduleUiUpdate(status, settingName);
                }
            });
            //适配Android 13 要加上flags
            IntentFilter filter = new IntentFilter("com.xiaomi.minigame.action.SUBSCRIBE_NOTIFICATION_CHANGED");
            // From API 33, RECEIVER_NOT_EXPORTED stops other apps from sending this broadcast to
            // the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mSettingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mSettingReceiver, filter);
            }
        }

    }

    /**
     * Shows the capsule when the game view is first attached.
     */
    public final void initView() {
        setupMenuBar();
    }

    /**
     * Unregisters the receiver of setting changes, so a later setupMenuBar registers a fresh one.
     */
    public final void releaseSettingReceiver() {
        if (mSettingReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. That case is only logged, and the field is cleared either way.
                mContext.unregisterReceiver(mSettingReceiver);
            } catch (IllegalArgumentException e) {
                LogUtils.w("CapsuleDelegate", "setting receiver was not registered");
            }
            mSettingReceiver = null;
        }
    }

    /**
     * Static, so the task keeps no hidden reference to the delegate and reaches the view only
     * through viewRef.
     */
    public static class InitSettingTask implements Runnable {

        public WeakReference viewRef;

        @Override
        public final void run() {
            // Null once the view has been collected, in which case nothing is pushed.
            CapsuleView capsuleView = (CapsuleView) viewRef.get();
            if (capsuleView != null) {
                SystemSettings settings = SystemSettings.getInstance();
                // Each boolean setting becomes 1 or 0 before it is pushed. The defaults are off
                // for floating and auto fold and on for corner markers.
                int flag = settings.getSetting("key_floating_window", false) ? 1 : 0;
                capsuleView.scheduleUiUpdate(flag, "key_floating_window");

                settings = SystemSettings.getInstance();
                flag = settings.getSetting("key_auto_fold_menu_bar_switch", false) ? 1 : 0;
                capsuleView.scheduleUiUpdate(flag, "key_auto_fold_menu_bar_switch");

                settings = SystemSettings.getInstance();
                // The notification mode is an int read from the "game_settings" cache, not from
                // SystemSettings, and defaults to 1.
                flag = CacheManager.getCache("game_settings").getInt("key_how_to_show_notification_switch", 1);
                capsuleView.scheduleUiUpdate(flag, "key_how_to_show_notification_switch");

                settings = SystemSettings.getInstance();
                flag = settings.getSetting("key_corner_markers_switch", true) ? 1 : 0;
                capsuleView.scheduleUiUpdate(flag, "key_corner_markers_switch");
            }
        }
    }
}
