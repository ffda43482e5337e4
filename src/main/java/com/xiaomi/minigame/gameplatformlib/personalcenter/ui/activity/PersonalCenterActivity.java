/*
 * Builds the personal center screen: init switches to edge-to-edge drawing, finds the views,
 * appends a VIP icon to the customer-service label, adds setting and message icons to the title
 * bar, and gives each clickable view a PersonalCenterClickListener carrying its own integer code.
 * init then sends exposure reports, binds an observer to MainPageViewModel, and registers a
 * message listener in the shared MainPageManager plus a settings broadcast receiver. onStart fills
 * name, id and avatar from the cached account and asks the view model to load page data. onRecycle
 * undoes the shared state and receiver registration that init made. KeepLevelClickSpan handles
 * taps on the level-keeping link in the VIP tip.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.views.CommonTitleBar;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameEngineUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gamefeaturelib.config.GameNavigationHelper;
import com.xiaomi.minigame.gamefeaturelib.datareport.ContentBuilder;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.adapter.GuideItemClickListener;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.SettingChangedReceiver;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;
import com.xiaomi.minigame.gameplatformlib.common.web.DefaultWebActivity;
import com.xiaomi.minigame.gameplatformlib.keeplevel.KeepLevelManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.LatestMsgStatusManager;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.api.GameCenterUrls;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.viewmodel.MainPageViewModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.LatestMessageDispatcher;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.MainPageManager;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.PersonalCenterReportHelper;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.GameRecordView;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.PersonalCenterEmptyView;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.VerticalCenterImageSpan;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.model.VipInfoModel;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

import java.net.URLEncoder;

/**
 * 游戏中心个人中心页
 */
public class PersonalCenterActivity extends BaseActivity {

    private static final String TAG = "PersonalCenterActivity";

    public static final int DEFAULT_STATE = 0;

    public RelativeLayout contentRoot;

    public RelativeLayout userInfoArea;
    public CommonTitleBar titleBar;
    public ImageView msgRedDot;
    public TextView userName;
    public TextView userId;
    public ImageView avatar;
    public GameRecordView gameRecordView;
    public TextView myGift;
    public TextView myConsumption;
    public TextView feedback;
    public TextView recentGameViewAll;
    public TextView statisticsDescription;
    public PersonalCenterEmptyView errorView;

    /**
     * Set by readIntentParams from the intent extras. It is null when the extra is absent, and
     * onStart then loads data for the host package instead.
     */
    public String packageName;
    public long appId;
    private static final String KEY_PKG = "packageName";

    public MainPageViewModel mainPageViewModel;

    public TextView personalAssets;
    /**
     * Sent as the button_word value in the my_assets click report from openPersonalAssetsPage.
     */
    public String assetsButtonWord;
    public ImageView vipIcon;
    public TextView recentPlayGame;
    public TextView personalAssetsTips;
    public TextView dedicatedCustomerService;
    public ImageView moreInfoArrow;

    public ConstraintLayout vipMaintainTip;
    public TextView vipTip;
    public ImageView vipTipClose;

    public SettingChangedReceiver settingReceiver;

    public int vipLevel;
    public boolean firstLoad = true;
    // 消息红点是否展示（跟随角标开关）
    public boolean redDotEnabled = true;

    @Override
    public final View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_personal_center, null);
    }

    @Override
    public final boolean needFullScreen() {
        return false;
    }

    /**
     * 启动个人中心页
     */
    public static void start(Context context, String packageName, Long gameId) {
        // Extras use the same keys that readIntentParams reads, so the new screen restores the
        // package, id, session id and host runtime from them.
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra(KEY_PKG, packageName);
        intent.putExtra("appId", gameId);
        // Starting an activity from a non-activity context without NEW_TASK throws at runtime, so
        // the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Session id and host runtime go along so the new screen's reports can use them.
        // readIntentParams copies them into MainProcessPlatformReportManager only when both are
        // non-empty.
        intent.putExtra("tenant_session_id",
                GameLaunchDataReportManager.getInstance().tenantSessionId);
        intent.putExtra("host_runtime", GameEngineUtils.getHostRuntime(packageName));
        context.startActivity(intent);
    }

    @Override
    public final void init(Bundle savedInstanceState) {
        // Content now draws under the status bar. The bar is made transparent here, and the title
        // bar is pushed down by the status bar height further below.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Runs before the views are wired because later steps in init read packageName: the game
        // item listeners capture it and the exposure reports depend on it.
        readIntentParams(getIntent());
        // Pixel size of the red dot's top and end margins in the message icon container.
        int dp6 = getResources().getDimensionPixelSize(R.dimen.view_dimen_dp_6);
        contentRoot = findViewById(R.id.content_root);
        userInfoArea = findViewById(R.id.rl_user_info_area);
        titleBar = findViewById(R.id.title_bar);
        userName = findViewById(R.id.tv_user_name);
        userId = findViewById(R.id.tv_user_id);
        avatar = findViewById(R.id.iv_avatar);
        gameRecordView = findViewById(R.id.game_record_view);
        myGift = findViewById(R.id.tv_my_gift);
        myConsumption = findViewById(R.id.tv_my_consumption);
        feedback = findViewById(R.id.tv_feedback);
        TextView recentGameEmpty = findViewById(R.id.tv_recent_game_empty);
        recentGameViewAll = findViewById(R.id.tv_recent_game_view_all);
        statisticsDescription = findViewById(R.id.tv_statistics_description);
        errorView = findViewById(R.id.error_view);
        personalAssets = findViewById(R.id.tv_personal_assets);
        vipIcon = findViewById(R.id.vip_img);
        recentPlayGame = findViewById(R.id.tv_recent_play_game);
        personalAssetsTips = findViewById(R.id.tv_personal_assets_tips);
        dedicatedCustomerService = findViewById(R.id.tv_dedicated_customer_service);
        moreInfoArrow = findViewById(R.id.more_info_arrow);
        vipMaintainTip = findViewById(R.id.vip_maintain_tip);
        vipTip = findViewById(R.id.tv_vip_tip);
        vipTipClose = findViewById(R.id.iv_vip_tip_close);

        // 在专属客服文字后追加VIP图标
        TextView serviceView = dedicatedCustomerService;
        String serviceText = getString(R.string.more_func_dedicated_customer_service);
        int vipIconWidth = getResources().getDimensionPixelSize(R.dimen.vip_icon_width);
        int vipIconHeight = getResources().getDimensionPixelSize(R.dimen.vip_icon_height);
        int vipIconMarginStart = getResources().getDimensionPixelSize(R.dimen.vip_icon_margin_start);
        if (serviceView != null) {
            // Guards the concat and length calls below against a null resource string.
            if (serviceText == null) {
                serviceText = "";
            }
            Drawable vipDrawable = ContextCompat.getDrawable(serviceView.getContext(), R.drawable.icon_vip);
            if (vipDrawable != null) {
                // An ImageSpan draws its drawable at the drawable's bounds, so width and height
                // must be set before the span is built.
                vipDrawable.setBounds(0, 0, vipIconWidth, vipIconHeight);
                VerticalCenterImageSpan span = new VerticalCenterImageSpan(vipDrawable);
                span.marginStart = vipIconMarginStart;
                // A non-breaking space is appended as a placeholder character for the image span.
                // For a 4-character label, the span covers index 4 to 5, which is exactly the
                // added space. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the
                // span. If the drawable cannot be loaded, the label keeps its layout text.
                SpannableString text = new SpannableString(serviceText.concat("\u00a0"));
                text.setSpan(span, serviceText.length(), serviceText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                serviceView.setText(text);
            }
        }

        titleBar.setTitle(getString(R.string.personal_center_main_page_title));
        ((ViewGroup.MarginLayoutParams) titleBar.getLayoutParams()).setMargins(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        //设置
        ImageView settingIcon = new ImageView(this);
        settingIcon.setImageResource(R.drawable.icon_setting);
        // The integer passed to each PersonalCenterClickListener selects which action that
        // listener performs. Every view gets a different code.
        settingIcon.setOnClickListener(new PersonalCenterClickListener(this, 8));
        titleBar.addRightView(settingIcon);

        //消息中心
        ImageView msgCenterIcon = new ImageView(this);
        // The container stacks the red dot and the message icon in one title-bar slot. END gravity
        // with dp6 top and end margins pins the dot near the icon's top-end corner.
        ViewGroup msgCenterContainer = new FrameLayout(this);
        msgCenterIcon.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dot is created only once and starts GONE. It stays hidden until other code shows it.
        if (msgRedDot == null) {
            msgRedDot = new ImageView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, dp6, dp6, 0);
            layoutParams.gravity = Gravity.END;
            msgRedDot.setLayoutParams(layoutParams);
            msgRedDot.setImageResource(R.drawable.msg_center_red_dot);
            msgRedDot.setVisibility(View.GONE);
        }
        msgCenterContainer.addView(msgRedDot);
        msgCenterContainer.addView(msgCenterIcon);

        // Queues PersonalCenterAction with code 0 on the IO executor, so that work runs off the
        // main thread.
        Executors.io().execute(new PersonalCenterAction(this, 0));

        msgCenterIcon.setImageResource(R.drawable.icon_message_center);
        msgCenterIcon.setOnClickListener(new PersonalCenterClickListener(this, 9));
        titleBar.addRightView(msgCenterContainer);

        // Visibility follows a flag in the shared MainPageManager. onRecycle resets that flag to
        // false.
        statisticsDescription.setVisibility(MainPageManager.getInstance().showStatisticsDescription ? View.VISIBLE : View.GONE);

        userName.setOnClickListener(new PersonalCenterClickListener(this, 0));
        userInfoArea.setOnClickListener(new PersonalCenterClickListener(this, 16));

        moreInfoArrow.setOnClickListener(new PersonalCenterClickListener(this, 17));

        avatar.setOnClickListener(new PersonalCenterClickListener(this, 1));

        titleBar.setBackBtnClickListener(new PersonalCenterClickListener(this, 2));
        recentGameViewAll.setOnClickListener(new PersonalCenterClickListener(this, 3));
        errorView.setRefreshBtnClickListener(new PersonalCenterClickListener(this, 4));

        myGift.setOnClickListener(new PersonalCenterClickListener(this, 5));
        myConsumption.setOnClickListener(new PersonalCenterClickListener(this, 6));
        feedback.setOnClickListener(new PersonalCenterClickListener(this, 7));
        personalAssets.setOnClickListener(new PersonalCenterClickListener(this, 10));
        personalAssetsTips.setOnClickListener(new PersonalCenterClickListener(this, 11));
        vipIcon.setOnClickListener(new PersonalCenterClickListener(this, 12));
        recentPlayGame.setOnClickListener(new PersonalCenterClickListener(this, 13));
        dedicatedCustomerService.setOnClickListener(new PersonalCenterClickListener(this, 14));

        // 最近游戏的四个条目
        GameRecordView recordView = gameRecordView;
        // One action instance is shared by all four items. The item index (0 to 3) passed to
        // GuideItemClickListener tells them apart. The package name is captured at this moment, so
        // a later onNewIntent does not change what these listeners receive.
        PersonalCenterAction gameClickAction = new PersonalCenterAction(this, 2);
        String recordPkgName = packageName;
        View[] gameItemViews = {recordView.firstItemView, recordView.secondItemView,
                recordView.thirdItemView, recordView.fourthItemView};
        for (int i = 0; i < 4; i++) {
            View itemView = gameItemViews[i];
            // Item views that are absent from GameRecordView are skipped rather than dereferenced.
            if (itemView != null) {
                itemView.setOnClickListener(new GuideItemClickListener(i, gameClickAction, 1, recordPkgName));
            }
        }

        vipTipClose.setOnClickListener(new PersonalCenterClickListener(this, 15));

        String pkgNameStr = packageName;
        // Exposure reports are sent only when a game package is known. Two more_account_info
        // exposures are sent here, each with a different button word.
        if (!TextUtils.isEmpty(pkgNameStr)) {
            MainProcessPlatformReportManager manager = MainProcessPlatformReportManager.getInstance();
            ContentBuilder builder = new ContentBuilder();
            builder.put("button_word", "pic_text");
            manager.reportExpose(pkgNameStr, "mine_center", "more_account_info",
                    "game_on_background", "normal", builder.json.toString());
        }
        String pkgNameStr2 = packageName;
        if (!TextUtils.isEmpty(pkgNameStr2)) {
            MainProcessPlatformReportManager manager = MainProcessPlatformReportManager.getInstance();
            ContentBuilder builder = new ContentBuilder();
            builder.put("button_word", "LV.11");
            manager.reportExpose(pkgNameStr2, "mine_center", "more_account_info",
                    "game_on_background", "normal", builder.json.toString());
        }
        String pkgName = packageName;
        // Sends one game_record exposure per item, with a 1-based position. For example, i = 0
        // reports gameRecordButtonWords[0] at position 1. The array must have at least four
        // entries.
        for (int i = 0; i < 4; i++) {
            ContentBuilder builder = new ContentBuilder();
            builder.put("button_word", PersonalCenterReportHelper.gameRecordButtonWords[i]);
            builder.putPosition(i + 1);
            String content = builder.json.toString();
            MainProcessPlatformReportManager.getInstance().reportExpose(pkgName, "mine_center", "game_record",
                    "game_on_background", "normal", content);
        }

        PersonalCenterReportHelper.reportButtonExpose(packageName, "view_more");
        PersonalCenterReportHelper.reportButtonExpose(packageName, "setting");
        PersonalCenterReportHelper.reportButtonExpose(packageName, "consumption_record");
        PersonalCenterReportHelper.reportButtonExpose(packageName, "gift_record");
        PersonalCenterReportHelper.reportButtonExpose(packageName, "back");
        // Visibility is checked once, while init runs. Exactly one of the two exposures is sent:
        // customer service when the label is visible, feedback record otherwise.
        if (dedicatedCustomerService.getVisibility() == View.VISIBLE) {
            String pkg = packageName;
            if (!TextUtils.isEmpty(pkg)) {
                MainProcessPlatformReportManager manager = MainProcessPlatformReportManager.getInstance();
                ContentBuilder builder = new ContentBuilder();
                builder.put("button_word", "dedicated_customer_service");
                manager.reportExpose(pkg, "mine_center", "customer_service",
                        "game_on_background", "normal", builder.json.toString());
            }
        } else {
            PersonalCenterReportHelper.reportButtonExpose(packageName, "feedback_record");
        }

        // The provider scopes the view model to this activity. The observer is tied to this
        // activity's lifecycle, so page data loaded in onStart reaches the UI through
        // PersonalCenterObserver only while the screen is active.
        mainPageViewModel = new ViewModelProvider(this).get(MainPageViewModel.class);
        mainPageViewModel.mainPageData.observe(this, new PersonalCenterObserver(this, 0));

        MainPageManager s = MainPageManager.getInstance();
        // The process-wide manager now holds a reference to this activity. onRecycle clears it
        // only inside its latestMsgListener branch.
        s.hostActivityListener = new ActivityHolder(this);
        //注册新消息监听
        if (s.latestMsgListener == null) {
            s.latestMsgListener = new LatestMessageDispatcher(s, 0);
            LatestMsgStatusManager.getInstance().addListener(s.latestMsgListener, true);
        }

        //注册设置改变接收器
        if (settingReceiver == null) {
            settingReceiver = new SettingChangedReceiver(new ActivityHolder(this));
            IntentFilter intentFilter = new IntentFilter("com.xiaomi.minigame.action.SUBSCRIBE_NOTIFICATION_CHANGED");
            // The RECEIVER_NOT_EXPORTED flag, available from API 33, keeps broadcasts from other
            // apps out of this receiver. Older versions use the overload without flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(settingReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(settingReceiver, intentFilter);
            }
        }
    }

    /**
     * Runs every time the screen becomes visible, so the account display and the page data refresh
     * when the user returns from another screen.
     */
    @Override
    public final void onStart() {
        super.onStart();
        UserInfo userInfo = GameAccountManager.INSTANCE.getCachedUserInfo();
        if (userInfo != null && userInfo.valid()) {
            if (TextUtils.isEmpty(userInfo.getNickname())) {
                // With no nickname, the label depends on the user id. No user id shows the
                // not-logged-in title; a user id without a nickname shows the default user name.
                int id = TextUtils.isEmpty(userInfo.getUserId()) ? R.string.personal_center_unlogin_title : R.string.personal_center_default_user_name;
                userName.setText(getString(id));
            } else {
                userName.setText(userInfo.getNickname());
            }
            if (TextUtils.isEmpty(userInfo.getUserId())) {
                userId.setVisibility(View.GONE);
            } else {
                userId.setVisibility(View.VISIBLE);
                userId.setText(getResources().getString(R.string.personal_center_user_id, userInfo.getUserId()));
            }

            // The avatar gets 24dp rounded corners. The not-logged-in icon is shown both while the
            // image loads and when loading fails.
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.view_dimen_dp_24)))
                    .error(R.drawable.icon_avatar_not_login)
                    .placeholder(R.drawable.icon_avatar_not_login);
            GlideUtils.loadImageWithApply(userInfo.getAvatarUrl(), avatar, options);
            // This exposure is sent only for a valid cached user, and again on every onStart.
            PersonalCenterReportHelper.reportButtonExpose(packageName, "more_account_info");

        } else {
            LogUtils.e(TAG, "Cannot obtain user login information");
            userName.setText(getString(R.string.personal_center_unlogin_title));
            userId.setVisibility(View.GONE);
        }

        String realPackageName = packageName;
        // An empty game package falls back to this app's own package name, so the load call always
        // receives a non-empty package.
        if (TextUtils.isEmpty(realPackageName)) {
            LogUtils.e(TAG, "quick game pkg is empty, use host pkg");
            realPackageName = getPackageName();
        }

        // The result arrives asynchronously through the mainPageData observer registered in init.
        mainPageViewModel.loadMainPageData(realPackageName, appId);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces packageName and appId, and the next onStart reloads data with them. Listeners
        // built in init keep the values they captured at that time.
        readIntentParams(intent);
    }

    @Override
    public final void onRecycle() {
        // Resets the state this screen left in the shared singleton, so the next instance starts
        // from defaults: the statistics flag becomes false and lastLoadTime becomes -1.
        MainPageManager s = MainPageManager.getInstance();
        s.showStatisticsDescription = false;

        //释放监听
        if (s.latestMsgListener != null) {
            LatestMsgStatusManager.getInstance().removeListener(s.latestMsgListener);
            s.hostActivityListener = null;
            s.latestMsgListener = null;
        }
        s.lastLoadTime = -1L;

        //释放设置监听器
        if (settingReceiver != null) {
            // Pairs with the registration in init. Clearing the field afterwards prevents a second
            // unregister, which would throw.
            unregisterReceiver(settingReceiver);
            settingReceiver = null;
        }
    }

    public final void readIntentParams(Intent intent) {
        // A null intent leaves the previous field values unchanged.
        if (intent == null) {
            LogUtils.e(TAG, "Intent is null, Params will not be initialized");
            return;
        }
        // Missing extras yield a null package name and an appId of 0, and they overwrite whatever
        // was stored before.
        packageName = intent.getStringExtra(KEY_PKG);
        appId = intent.getLongExtra("appId", 0L);
        //缓存设置外部统计sessionId和hostrt
        String sessionId = intent.getStringExtra("tenant_session_id");
        String hostRuntime = intent.getStringExtra("host_runtime");
        // Both values must be present; otherwise the manager keeps the session id and host runtime
        // it already had.
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(hostRuntime)) {
            MainProcessPlatformReportManager manager = MainProcessPlatformReportManager.getInstance();
            manager.sessionId = sessionId;
            manager.hostRuntime = hostRuntime;
        }
    }

    /**
     * Opens a page in the game center app through a deep link when that app is installed. If it is
     * not, the market is opened on the game center app when the market version check passes, and
     * otherwise a toast says the market is too old. Any exception is logged with the url and not
     * rethrown.
     */
    public final void jumpToGameCenterPage(String url) {
        try {
            if (AppUtils.isAppInstalled(this, "com.xiaomi.gamecenter")) {
                String fullGameCenterUrl = GameCenterUrls.OPEN_URL_PREFIX + url;
                // The full inner URL is encoded so that its own ?, & and = characters become one
                // parameter value of the outer link instead of splitting its query.
                String targetUrl = URLEncoder.encode(fullGameCenterUrl, "UTF-8");
                AppUtils.startDeepLink(this, GameCenterUrls.ACC_EXCHANGE_URL_PREFIX + targetUrl, true);
            } else {
                if (GameNavigationHelper.isMarketVersionSupported(this, 4004120)) {
                    GameNavigationHelper.jumpToMarket(this, 3, packageName, "com.xiaomi.gamecenter");
                } else {
                    CustomToast.show(this, R.string.recent_play_tip_current_market_version_too_low);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "jumpToGameCenterPage error, url=" + url, e);
        }
    }


    /**
     * Does nothing except log when no game package is known. Otherwise it opens the assets screen
     * with the same extras that start() uses, then reports the click.
     */
    public final void openPersonalAssetsPage() {
        if (TextUtils.isEmpty(packageName)) {
            Log.i(TAG, "openPersonalAssetsPage failed, pkg is empty");
            return;
        }
        String pk = packageName;
        Long id = appId;
        Intent intent = new Intent(this, PersonalAssetsActivity.class);
        intent.putExtra(KEY_PKG, pk);
        intent.putExtra("appId", id);
        intent.putExtra("tenant_session_id",
                GameLaunchDataReportManager.getInstance().tenantSessionId);
        intent.putExtra("host_runtime", GameEngineUtils.getHostRuntime(pk));
        startActivity(intent);

        String pssckagename = packageName;
        String assetsbuttonword = assetsButtonWord;
        if (!TextUtils.isEmpty(pssckagename)) {
            MainProcessPlatformReportManager manager = MainProcessPlatformReportManager.getInstance();
            ContentBuilder builder = new ContentBuilder();
            builder.put("button_word", assetsbuttonword);
            manager.reportClick(pssckagename, "mine_center", "my_assets",
                    "game_on_background", "normal", builder.json.toString());
        }
    }

    /**
     * Click handler for the level-keeping link inside the VIP tip. A tap hides the tip, stores the
     * current cycle in keepLevelCache, resets the stored close count to 0 and the last close cycle
     * to empty, then opens the keep-level web page.
     */
    static class KeepLevelClickSpan extends ClickableSpan {
       public final VipInfoModel model;
       public final PersonalCenterActivity activity;

        @Override
        public final void onClick( View view) {

            activity.vipMaintainTip.setVisibility(View.GONE);

            String url = model.getKeepLevelUrl();
            String buttonWord = model.getTextSuffix();
            String cycle = KeepLevelManager.getCurrentCycle();
            CacheManager.getCache("keepLevelCache").putString("KeepLevelClickedCycle", cycle);
            CacheManager.getCache("keepLevelCache").putInt("KeepLevelCloseCount", 0);
            CacheManager.getCache("keepLevelCache").putString("KeepLevelLastCloseCycle", "");

            // An empty URL from the model falls back to the fixed keep-level URL, so a web page
            // always opens.
            if (TextUtils.isEmpty(url)) {
                url = GameApiConstants.KEEP_LEVEL_URL;
            }
            DefaultWebActivity.start(activity,DefaultWebActivity.class,
                    "",url,"");
            PersonalCenterReportHelper.reportKeepLevelClick(activity.packageName, buttonWord, false);

        }

        public KeepLevelClickSpan(PersonalCenterActivity activity, VipInfoModel model) {
            super();
            this.activity = activity;
            this.model = model;
        }

        @Override
        public final void updateDrawState( TextPaint ps) {
            super.updateDrawState(ps);
            ps.setColor(activity.vipTip.getTextColors().getDefaultColor());
        }
    }
}
