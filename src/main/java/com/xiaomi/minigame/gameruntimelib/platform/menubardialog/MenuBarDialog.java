/*
 * A bottom menu dialog for a running mini game. It shows a header with the game's icon, name and
 * developer, a recommendation line, a subscribe control, and two horizontal rows of menu items.
 * show() first builds and filters the item lists, then binds one adapter per row and reports an
 * exposure for each item. It then starts background requests for the gift corner mark, the
 * keep-level hint, the subscription state and the recommendation info; their callbacks write into
 * the adapters and header views that show() has already set up. getItemStatus derives the reported
 * status of an item from its corner fields, a cache flag and unreadCount, and onContainerTouch
 * lets the user drag the container down to dismiss the dialog.
 */
package com.xiaomi.minigame.gameruntimelib.platform.menubardialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.core.processing.PayloadRunnable;
import androidx.camera.core.processing.TripleArgListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.minigame.gamebaselib.AppWidgetHelper;
import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamefeaturelib.config.GameGlobalConfigManager;
import com.xiaomi.minigame.gamefeaturelib.config.GameNavigationHelper;
import com.xiaomi.minigame.gamefeaturelib.config.PlatformConfigManager;
import com.xiaomi.minigame.gamefeaturelib.config.bean.GameGlobalConfigBean;
import com.xiaomi.minigame.gamefeaturelib.datareport.FeatureDataReportManager;
import com.xiaomi.minigame.gamefeaturelib.datareport.PlatformReportHelper;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendReqManager;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendViewManager;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.model.RecommendInfoModel;
import com.xiaomi.minigame.gameplatformlib.common.NotifyDialogHelper;
import com.xiaomi.minigame.gameplatformlib.common.base.api.OnRequestCallback;
import com.xiaomi.minigame.gameplatformlib.keeplevel.KeepLevelManager;
import com.xiaomi.minigame.gameplatformlib.marketing.GameMarketingReqManager;
import com.xiaomi.minigame.gameplatformlib.marketing.model.GiftReceivedModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.LatestMessageDispatcher;
import com.xiaomi.minigame.gameplatformlib.subscribe.fragment.SubscribeUpdateTask;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.model.VipInfoModel;
import com.xiaomi.minigame.gameruntimelib.R;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.adapter.MenuBarDialogAdapter;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.bean.MenuBarInfo;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.bean.MenuBarItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import miuix.os.Build;

public class MenuBarDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "MenuBarDialog";
    public static final int defaultIndex;
    public float scale;
    public ArrayList<MenuBarItem> topItems;
    public ArrayList<MenuBarItem> bottomItems;
    public MenuBarDialogAdapter primaryAdapter;
    public MenuBarDialogAdapter secondaryAdapter;
    /**
     * Set by the recommend-load callback in show(); onClick reads its evaluation as the starting
     * value of the rating dialog and falls back to 3 while it is still null.
     */
    public RecommendInfoModel recommendInfo;
    /**
     * Read by getItemStatus, where a positive value turns the message center status into
     * "message_" plus this count.
     */
    public int unreadCount;
    /**
     * Created in show() from this dialog and the constant 1, after both adapters exist.
     */
    public LatestMessageDispatcher personalCenterCallback;

    public ImageView gameAvatar;
    public TextView gameName;
    public TextView gameCompany;
    public ImageView arrowImage;
    public LinearLayout subscriptionLayout;
    public TextView subscriptionText;
    public LinearLayout recommendLayout;
    public TextView gameRecommend;
    public ImageView recommendArrow;
    public RecyclerView topRecycler;
    public RecyclerView bottomRecycler;
    public LinearLayout gameNameContainer;
    public LinearLayout containerRootView;
    public ImageView infoIcon;
    // The subscribe button and the "subscribed" label (the subscription layout and its text)
    public View subscribeView;
    public View subscribedView;
    public boolean initialized;
    // Drag state of the container: status 0 idle, 1 dragging; the offset dragged down so far
    public int status;
    /**
     * Distance in pixels the container has been dragged below the touch-down point; it never goes
     * negative.
     */
    public float touchOffset;
    /**
     * True once any downward movement happened during the current gesture; a plain tap leaves it
     * false, so releasing can never dismiss the dialog.
     */
    public boolean touchMoved;
    /**
     * Raw screen Y of the ACTION_DOWN that began the current drag.
     */
    private float touchDownY;

    static {
        defaultIndex = 0;
    }

    public MenuBarDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds one row: a horizontal LinearLayoutManager, an adapter that receives the given item
     * list together with badge margins and widths read from dimension resources, and a click
     * listener built from this dialog, the context and the adapter. The adapter is attached to the
     * RecyclerView and also returned, so show() can keep it for later corner and keep-level
     * refreshes.
     */
    public final MenuBarDialogAdapter setupAdapter(Context context, RecyclerView recyclerView, ArrayList<MenuBarItem> items) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        MenuBarDialogAdapter adapter = new MenuBarDialogAdapter();
        adapter.items = items;
        adapter.badgeMarginStartNew = context.getResources().getDimensionPixelSize(R.dimen.badge_margin_start_new);
        adapter.badgeMarginStartUnread = context.getResources().getDimensionPixelSize(R.dimen.badge_margin_start_unread);
        adapter.badgeMarginStartKeepLevel = context.getResources().getDimensionPixelSize(R.dimen.badge_margin_start_keep_level);
        adapter.badgeMarginStartAwaitingCollection = context.getResources().getDimensionPixelSize(R.dimen.badge_margin_start_awaiting_collection);
        adapter.badgeAwaitingCollectionWidth = context.getResources().getDimensionPixelSize(R.dimen.badge_awaiting_collection_width);
        adapter.clickHandler = new TripleArgListener(this, context, adapter);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * Looks in the top row first and then in the bottom row. It returns null when neither row
     * holds an item tracked as "benefits_center", and both request callbacks in show() check for
     * that null before using the item.
     */
    public final MenuBarItem getBenefitsItem() {
        MenuBarItem benefitsItem = getBenefitsCenterItem(topItems);
        if (benefitsItem != null) return benefitsItem;
        return getBenefitsCenterItem(bottomItems);
    }

    @Override
    public final void show() {
        // The view aliases are set before super.show() so they already point at the subscription
        // views when the dialog appears and the subscription tasks started below run.
        subscribeView = subscriptionLayout;
        subscribedView = subscriptionText;
        super.show();
        // initData must run before the adapters are built, because it fills topItems and
        // bottomItems, which are read right after it.
        initData(getContext());
        // 配置页面UI
        ArrayList<MenuBarItem> topItems = this.topItems;
        ArrayList<MenuBarItem> bottomItems = this.bottomItems;
        Context context = getContext();
        primaryAdapter = setupAdapter(context, topRecycler, topItems);
        secondaryAdapter = setupAdapter(context, bottomRecycler, bottomItems);
        personalCenterCallback = new LatestMessageDispatcher(this, 1);
        // These exposure reports cover every row item with a track name except the message center,
        // using each item's status at this moment.
        recordExpose(topItems);
        recordExpose(bottomItems);
        // 游戏信息
        setGameInfo(getContext());

        // The gift request is sent for the game's package name, taken from GameResourceManager
        // rather than from the dialog's context.
        GameMarketingReqManager.requestGiftReceivedInfo(GameResourceManager.getInstance().packageName, new OnRequestCallback<GiftReceivedModel>() {
            @Override
            public void onSuccess(GiftReceivedModel data) {
                // A null result leaves the corner marks untouched and reports nothing.
                if (data == null) {
                    return;
                }
                MenuBarItem benefitsItem = getBenefitsItem();
                if (benefitsItem == null) {
                    Log.w(TAG, "Benefits center item not exist");
                    return;
                }
                String display = data.getCornerDisplay();
                // Both adapters get the same corner text, because the benefits item can sit in
                // either row.
                primaryAdapter.updateCornerDisplay(display);
                secondaryAdapter.updateCornerDisplay(display);
                // This is a second exposure for the benefits item. The first one was sent by
                // recordExpose in show(); this one reflects the state after the request returns.
                reportItem("benefits_center", getItemStatus(benefitsItem));
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request still reports the benefits item, with whatever status it had
                // before.
                Log.e(TAG, "Get gift received info error, code = " + code + ", msg = " + msg);
                MenuBarItem benefitsItem = getBenefitsItem();
                if (benefitsItem == null) {
                    Log.w(TAG, "Benefits center item not exist");
                    return;
                }
                reportItem("benefits_center", getItemStatus(benefitsItem));
            }
        });
        // The guard checks the package name of the dialog's own context. The game package name is
        // checked separately below.
        if (!TextUtils.isEmpty(this.getContext().getPackageName())) {
            String appName = GameResourceManager.getInstance().packageName;
            AppMeteInfo meteInfo = GameResourceManager.getInstance().appMeteInfo;
            // appId stays null when either the metadata or its app info is missing.
            Long appId = meteInfo != null && meteInfo.getAppInfo() != null ? meteInfo.getAppInfo().getAppId() : null;
            KeepLevelManager.Callback<VipInfoModel> callback = new KeepLevelManager.Callback<VipInfoModel>() {
                @Override
                public void onSuccess(VipInfoModel data) {
                    if (data == null) {
                        return;
                    }
                    String currentDate = KeepLevelManager.getCurrentDate();
                    // 是否需要维持活跃
                    boolean needKeepLevel = data.isKeepLevel();
                    if (DebugUtils.isStaging()) {
                        LogUtils.i(TAG, "updateKeepLevelInfo: currentDate=" + currentDate + ",data=" + data.toString());
                    }
                    // 今日是否已点击
                    boolean haveNotClickToday = !CacheManager.getCache("keepLevelCache").getBoolean("keepLevelShouldShow", false);

                    // 获取保存的日期
                    String dateFromCache = CacheManager.getCache("keepLevelCache").getString("keepLevelDate", "");
                    // 比较缓存日期和当前日期
                    boolean hasClick = TextUtils.equals(currentDate, dateFromCache);
                    // When the cached date is not today, yesterday's flag does not count. The
                    // value is forced to false, so a new day never blocks the hint.
                    if (!hasClick) {
                        haveNotClickToday = false;
                    }
                    String keepLevelBanDate = CacheManager.getCache("keepLevelCache").getString("KeepLevelBanDate", "");
                    // The ban applies only while the current date string sorts strictly before the
                    // cached ban date; an empty ban date never blocks the hint.
                    boolean hasBanDate = !TextUtils.isEmpty(keepLevelBanDate) && KeepLevelManager.getCurrentDate().compareTo(keepLevelBanDate) < 0;
                    if (DebugUtils.isStaging()) {
                        LogUtils.i(TAG, "updateKeepLevelInfo: " +
                                "currentDate=" + currentDate + "," +
                                "savedDate=" + dateFromCache + "," +
                                "hasClickedBefore=" + haveNotClickToday + "," +
                                "banDate=" + keepLevelBanDate + "," +
                                "hasKeepLevelBan=" + hasBanDate);
                    }
                    // Worked case: the server asks for keep level, the cached date is yesterday
                    // and there is no ban. haveNotClickToday becomes false, so needKeepLevel stays
                    // true. If the cached date were today with the flag false, needKeepLevel would
                    // become false.
                    if (needKeepLevel) {
                        needKeepLevel = !haveNotClickToday && !hasBanDate;
                    }
                    KeepLevelManager.saveKeepLevelState(currentDate, needKeepLevel);
                    // Both rows are redrawn, so the adapters pick up the newly saved keep-level
                    // state for whichever row holds the personal center item.
                    primaryAdapter.notifyDataSetChanged();
                    secondaryAdapter.notifyDataSetChanged();

                    KeepLevelManager.saveKeepLevelState(currentDate, needKeepLevel);
                    // reportKeepLevel sends the exposure only if the cache flag
                    // keepLevelShouldShow reads true at this point.
                    reportKeepLevel(true);
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, "getKeepLevelInfoError：", e);
                }
            };

            // With no game package name, no request is made. The callback and an
            // IllegalArgumentException are handed to a task on the UI executor instead.
            if (TextUtils.isEmpty(appName)) {
                IllegalArgumentException exception = new IllegalArgumentException("Package name cannot be empty");
                Executors.ui().execute(new SubscribeUpdateTask(21, callback, exception));
            } else {
                // The request runs on the io executor with the app id, which may be null, and the
                // package name.
                Executors.io().execute(new PayloadRunnable(appId, 21, appName, callback));
            }
        }
        Executors.io().execute(new SubscribeActionTask(this, 3));

        // 检查是否评论过
        RecommendReqManager recommendReqManager = RecommendReqManager.getInstance();
        String packageName = GameResourceManager.getInstance().packageName;
        RecommendReqManager.OnRecommendLoadCallback recommendCallback = new RecommendReqManager.OnRecommendLoadCallback() {
            @Override
            public void onLoaded(RecommendInfoModel data) {
                // The views are checked first because this callback fires asynchronously and does
                // nothing when they are absent.
                if (gameRecommend == null || recommendArrow == null) return;
                // 加载成功，复用方法
                recommendInfo = data;
                gameRecommend.setVisibility(View.VISIBLE);
                recommendArrow.setVisibility(View.VISIBLE);
                // updateRecommendInfo fills in the text and also reports the recommend exposure.
                updateRecommendInfo(data);
            }

            @Override
            public void onLoadFailed(int errCode) {
                if (gameRecommend == null || recommendArrow == null) return;
                // 加载失败，直接隐藏
                gameRecommend.setVisibility(View.GONE);
                recommendArrow.setVisibility(View.GONE);
            }
        };
        Executors.io().execute(new PayloadRunnable(recommendReqManager, 12, packageName, recommendCallback));
    }

    /**
     * Fills the header from the game's metadata. If the metadata or its app info is missing, it
     * logs and leaves the header unchanged.
     */
    private void setGameInfo(Context context) {
        AppMeteInfo appMeteInfo = GameResourceManager.getInstance().appMeteInfo;
        if (appMeteInfo == null) {
            LogUtils.e(TAG, "MenuBarDialog#setGameInfo: appMeteInfo is null ");
            return;
        }
        AppInfo appInfo = appMeteInfo.getAppInfo();
        if (appInfo == null) {
            LogUtils.e(TAG, "MenuBarDialog#setGameInfo: appInfo is null ");
            return;
        }
        // 游戏公司信息，取companyName字段
        String companyName = TextUtils.isEmpty(appInfo.getCompanyName()) ? appInfo.getCompany() : appInfo.getCompanyName();
        if (TextUtils.isEmpty(companyName))
            companyName = getContext().getResources().getString(R.string.filings_number_empty);

        // The icon is drawn with 8dp rounded corners, and the default head drawable is shown if
        // loading fails.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCorners(DisplayUtil.dp2px(context, 8)))
                .error(R.drawable.vector_defult_head_image);
        GlideUtils.loadImageWithApply(appInfo.getIcon(), gameAvatar, requestOptions);

        // 设置游戏名称
        gameName.setText(appInfo.getAppName());
        // 设置开发商信息
        gameCompany.setText(companyName);
        LogUtils.i(TAG, "getGameInfo: " + appInfo.getAppName());
    }

    /**
     * A null list is logged and skipped.
     */
    public final void recordExpose(List<MenuBarItem> list) {
        if (list == null) {
            LogUtils.e(TAG, "recordExpose: list is null");
            return;
        }
        for (MenuBarItem item : list) {
            // Items without a track name are skipped, which also keeps getItemStatus from calling
            // equals on a null name.
            if (item.getOneTrackName() == null) continue;
            if ("message_center".equals(item.getOneTrackName())) continue;
            reportItem(item.getOneTrackName(), getItemStatus(item));
        }
    }

    public static void reportItem(String oneTrackName, String status) {
        // This is an exposure on the "menu_bar_more_dialog" page in the "minigame_running" stage,
        // with an empty extra field.
        FeatureDataReportManager.getInstance().reportExpose(GameResourceManager.getInstance().packageName, PlatformReportHelper.buildExposeParams("menu_bar_more_dialog", oneTrackName, "minigame_running", status, ""));
    }

    /**
     * This is a click event built as a plain map rather than through PlatformReportHelper. Nothing
     * is sent when the game package name is empty.
     */
    public static void reportObjectEvent(String objectName, String objectStatus) {
        FeatureDataReportManager manager = FeatureDataReportManager.getInstance();
        String packageName = GameResourceManager.getInstance().packageName;
        if (TextUtils.isEmpty(packageName)) return;
        HashMap<String, String> param = new HashMap<>();
        param.put("host_page", "menu_bar_more_dialog");
        param.put("object_name", objectName);
        param.put("stage", "minigame_running");
        param.put("object_status", objectStatus);
        manager.reportClick(packageName, param);
    }

    /**
     * Both branches are gated on the cached keepLevelShouldShow flag. With isExpose false it also
     * saves a false keep-level state for today after reporting the click.
     */
    public static void reportKeepLevel(boolean isExpose) {
        if (!CacheManager.getCache("keepLevelCache").getBoolean("keepLevelShouldShow", false)) return;

        FeatureDataReportManager manager = FeatureDataReportManager.getInstance();
        String packageName = GameResourceManager.getInstance().packageName;
        String status;
        if (isExpose) {
            // 记录曝光事件
            status = "keep_level";
            manager.reportExpose(packageName, PlatformReportHelper.buildExposeParams("menu_bar_more_dialog", "mine_center", "minigame_running", status, ""));
        } else {
            // 记录点击事件，并清除保级提示
            status = "keep_level";
            manager.reportClick(packageName, PlatformReportHelper.buildClickParams("menu_bar_more_dialog", "mine_center", "minigame_running", status, ""));
            KeepLevelManager.saveKeepLevelState(KeepLevelManager.getCurrentDate(), false);
        }
    }

    /**
     * Returns a new list in the original order, so callers can clear or reuse the input list
     * afterwards. Items are matched by their localized display name, not by their track name.
     */
    public final ArrayList<MenuBarItem> filterItems(ArrayList<MenuBarItem> tmpList) {
        ArrayList<MenuBarItem> menuBarItems = new ArrayList<>();
        // This combined value matters only inside the widget branch below.
        boolean isSpecialBuild = Build.e || Build.b;
        for (MenuBarItem item : tmpList) {
            String name = item.getName();
            // 桌面小部件入口不加入列表
            if (name.equals(getContext().getString(R.string.game_bottom_dialog_create_home_widget))) {
                if (!isSpecialBuild) {
                    synchronized (AppWidgetHelper.getInstance()) {
                    }
                }
                // The home widget entry is always dropped, whichever branch runs above.
                continue;
            }
            // 云控没拉取回来就不显示按钮
            if (name.equals(getContext().getString(R.string.game_bottom_dialog_install_full_version))) {
                PlatformConfigManager.getInstance();
                String appName = GameResourceManager.getInstance().packageName;
                String cloudControlStr = CacheManager.getCache("cloud_cache").getValue(appName);
                // The install-full-version entry is dropped whenever the cached cloud-control
                // value for the game package is empty.
                if (TextUtils.isEmpty(cloudControlStr)) continue;
            }
            menuBarItems.add(item);
        }
        return menuBarItems;
    }

    /**
     * Rebuilds both rows from fixed items each time the dialog is shown. The benefits item is
     * created with 1 as its last argument, while every other item uses 2.
     */
    private void initData(Context context) {
        // 使用本地的配置数据，从游戏的全局配置中取
        GameGlobalConfigBean config = (GameGlobalConfigBean) GameGlobalConfigManager.getInstance().getConfig();
        // When there is no config, null is passed to fromJson.
        MenuBarInfo menuBarInfo = GsonUtils.fromJson(config != null ? config.getMenuBarInfoStr() : null, MenuBarInfo.class);
        LogUtils.i(TAG, "initData: MenuBar data from local");

        ArrayList<MenuBarItem> tmpList = new ArrayList<>();
        MenuBarItem settingItem = new MenuBarItem(R.drawable.svg_bottom_dialog_setting, this.getContext().getString(R.string.game_bottom_dialog_setting), "setting", "setting", 2);
        MenuBarItem personalCenterItem = new MenuBarItem(R.drawable.svg_bottom_dialog_personal_center, this.getContext().getString(R.string.game_bottom_dialog_personal_center), "mine_center", "personal_center", 2);
        MenuBarItem welfareCenterItem = new MenuBarItem(com.xiaomi.minigame.gameplatformlib.R.drawable.svg_bottom_dialog_benefits_center, this.getContext().getString(com.xiaomi.minigame.gameplatformlib.R.string.game_bottom_dialog_welfare), "benefits_center", "benefits_center", 1);
        MenuBarItem giftCenterItem = new MenuBarItem(R.drawable.svg_bottom_dialog_welfare_center, this.getContext().getString(com.xiaomi.minigame.gameplatformlib.R.string.game_bottom_dialog_gift), "gift_center", "gift_center", 2);
        MenuBarItem messageCenterItem = new MenuBarItem(R.drawable.svg_bottom_dialog_message_center, this.getContext().getString(R.string.game_bottom_dialog_message_center), "message_center", "message_center", 2);
        MenuBarItem moreGameItem = new MenuBarItem(R.drawable.svg_bottom_dialog_more_game, this.getContext().getString(R.string.game_bottom_dialog_more_game), "more_minigame", "more_minigame", 2);
        MenuBarItem feedbackItem = new MenuBarItem(R.drawable.svg_bottom_dialog_reback, this.getContext().getString(R.string.game_bottom_dialog_feedback), "feedback", "feedback", 2);

        // Top row order: setting, personal center, benefits, gift, message center, the optional
        // install-full-version item, more games, feedback.
        tmpList.add(settingItem);
        tmpList.add(personalCenterItem);
        tmpList.add(welfareCenterItem);
        tmpList.add(giftCenterItem);
        tmpList.add(messageCenterItem);
        // 云控配置存在时才显示安装完整版入口
        PlatformConfigManager.getInstance();
        String packageName = GameResourceManager.getInstance().packageName;
        String cloudControlStr = CacheManager.getCache("cloud_cache").getValue(packageName);
        // The install item is added only when the game package has a non-empty cloud-control
        // value; filterItems checks the same value again.
        if (!TextUtils.isEmpty(cloudControlStr)) {
            MenuBarItem installSharedGameItem = new MenuBarItem(R.drawable.svg_bottom_dialog_apk_install_guide, this.getContext().getString(R.string.game_bottom_dialog_install_full_version), "guide_to_apk", "guide_to_apk", 2);
            tmpList.add(installSharedGameItem);
        }
        tmpList.add(moreGameItem);
        tmpList.add(feedbackItem);

        topItems = filterItems(tmpList);

        // Clearing is safe here because filterItems put the top row into a fresh list, so topItems
        // is unaffected.
        tmpList.clear();
        MenuBarItem floatItem = new MenuBarItem(R.drawable.svg_bottom_dialog_flating_window, this.getContext().getString(R.string.game_bottom_dialog_flating_window), "float", "float", 2);
        MenuBarItem addToDeskItem = new MenuBarItem(R.drawable.svg_bottom_dialog_add_to_desk, this.getContext().getString(R.string.game_bottom_dialog_create_shortcut), "create_desktop_icon", "create_desktop_icon", 2);
        MenuBarItem addToWidgetItem = new MenuBarItem(R.drawable.svg_bottom_dialog_common, this.getContext().getString(R.string.game_bottom_dialog_create_home_widget), "create_desktop_widget", "create_desktop_widget", 2);
        MenuBarItem restartGameItem = new MenuBarItem(R.drawable.svg_bottom_dialog_reload, this.getContext().getString(R.string.game_bottom_dialog_re_entry), "reload", "reload", 2);
        MenuBarItem closeGameItem = new MenuBarItem(R.drawable.svg_bottom_dialog_exit, this.getContext().getString(R.string.game_bottom_dialog_exit_game), "exit", "exit", 2);

        // Bottom row order: float window, desktop shortcut, home widget, reload, exit. The widget
        // entry is always removed by filterItems.
        tmpList.add(floatItem);
        tmpList.add(addToDeskItem);
        tmpList.add(addToWidgetItem);
        tmpList.add(restartGameItem);
        tmpList.add(closeGameItem);
        //保存当前页面数据
        bottomItems = filterItems(tmpList);
    }

    /**
     * Returns the first non-null item tracked as "benefits_center", or null for a null list or
     * when there is no match.
     */
    public static MenuBarItem getBenefitsCenterItem(List<MenuBarItem> items) {
        String fieldTag = "benefits_center";
        if (items != null && !TextUtils.isEmpty(fieldTag)) {
            for (MenuBarItem item : items) {
                if (item != null && fieldTag.equals(item.getOneTrackName()))
                    return item;
            }
        }
        return null;
    }

    /**
     * Priority is corner display (to_be_claimed), then NEW mark, then unread messages, then
     * normal. With unreadCount 3 the message center reports "message_3".
     */
    public final String getItemStatus(MenuBarItem item) {
        String status;
        if (!TextUtils.isEmpty(item.getCornerDisplay())) {
            status = "to_be_claimed";
        } else {
            // corner 不为 2 且未点击过时显示 NEW 角标
            boolean hasReddot = item.getCorner().intValue() != 2 && !CacheManager.getCache("game_capsule_config").getBoolean(item.getOneTrackName(), false);
            if (hasReddot) status = "new_mark";
            else if (item.getOneTrackName().equals("message_center") && unreadCount > 0)
                status = "message_" + unreadCount;
            else status = "normal";
        }
        return status;
    }

    @Override
    public final void onClick(View view) {
        // Subscribe click: a subscription task runs on the io executor, the notification
        // permission dialog is offered only when an activity is available, and the click is
        // reported in every case.
        if (view.getId() == R.id.subscription) {
            Executors.io().execute(new SubscribeActionTask(this, 5));
            Activity activity = GameResourceManager.getInstance().getActivity();
            if (activity != null)
                NotifyDialogHelper.getInstance().showPermissionDialogIfNeeded(activity);
            reportObjectEvent("subscribe_message", "normal");
        } else if (view.getId() == R.id.game_avatar ||
                view.getId() == R.id.game_company ||
                view.getId() == R.id.game_name_container ||
                view.getId() == R.id.game_name ||
                view.getId() == R.id.getInfo) {
            // 跳小米商店基本信息页
            if (GameNavigationHelper.isMiMarketVersionAtLeast(this.getContext(), 40005920)) {
                this.dismiss();
                String gamePkgName = GameResourceManager.getInstance().packageName;
                GameNavigationHelper.openAppInMarket(this.getContext(), 1, gamePkgName, gamePkgName);
            } else
                showToast(this.getContext(), R.string.game_bottom_dialog_tip_current_version_too_low);
            reportObjectEvent("tenant_info", "normal");
        } else if (view.getId() == R.id.game_recommend || view.getId() == R.id.iv_game_recommend_arrow) {
            // Without loaded recommend info, the rating dialog opens with 3.
            int currentRecommendValue = recommendInfo != null ? recommendInfo.getEvaluation() : 3;
            // 唤醒评分弹框
            RecommendViewManager manager = RecommendViewManager.getInstance();
            String packageName = GameResourceManager.getInstance().packageName;
            Activity activity = GameResourceManager.getInstance().getActivity();
            RecommendViewManager.OnRecommendResult callback = new RecommendViewManager.OnRecommendResult() {
                @Override
                public void onSuccess(int code, boolean bSkip) {
                    showToast(MenuBarDialog.this.getContext(), com.xiaomi.minigame.gamefeaturelib.R.string.game_recommend_result_success);
                    // A successful rating shows a toast and starts a subscription task on the io
                    // executor.
                    Executors.io().execute(new SubscribeActionTask(MenuBarDialog.this, 2));
                }

                @Override
                public void onFailure(int code) {
                    showToast(MenuBarDialog.this.getContext(), com.xiaomi.minigame.gamefeaturelib.R.string.game_recommend_result_fail);
                    if (DebugUtils.isDebug()) {
                        Log.e(TAG, "update recommend error, code : " + code);
                    }
                }

                @Override
                public void onCancel(int code, boolean skip) {
                }
            };
            // A missing activity only logs and shows no rating dialog, but the click below is
            // still reported.
            if (activity == null) {
                LogUtils.e("RecommendViewManager", "Show recommend dialog can not pass an empty context");
            } else {
                manager.showRecommendDialog(packageName, activity, true, currentRecommendValue, callback);
            }
            reportObjectEvent("recommend", "normal");
            LogUtils.e(TAG, "推荐内容显示区域点击");
        }
    }

    /**
     * Every toast shown through this helper also reports a "toast" exposure.
     */
    public static void showToast(Context context, int stringId) {
        CustomToast.show(context, stringId);
        reportItem("toast", "normal");
    }

    /**
     * The task runs on the UI executor, and a subscribe report marked "subscribed" is sent right
     * after it is queued, for the given track name and the game package.
     */
    public final void subscribeGame(String oneTrackName) {
        SubscribeActionTask subscribeTask = new SubscribeActionTask(this, 10);
        Executors.ui().execute(subscribeTask);
        FeatureDataReportManager manager = FeatureDataReportManager.getInstance();
        String appName = GameResourceManager.getInstance().packageName;
        manager.reportSubscribe(appName, false, oneTrackName, "subscribed", "", "");
    }

    /**
     * A null model hides both the recommend text and its arrow.
     */
    public final void updateRecommendInfo(RecommendInfoModel data) {
        if (data == null) {
            if (DebugUtils.isDebug()) Log.w(TAG, "data is null, skip info display");
            gameRecommend.setVisibility(View.GONE);
            recommendArrow.setVisibility(View.GONE);
            return;
        }
        boolean isRecommended = data.isEvaluated();
        StringBuilder buttonText = new StringBuilder();
        // With counts shown, the text becomes the plural-formatted "number+unit" string, then " |
        // ", then the action text. Otherwise only the action text remains and the left drawable is
        // cleared.
        if (data.shouldDisplayCount()) {
            gameRecommend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_recommend, 0, 0, 0);
            String recommendNumText = data.getRecommendNum() + data.getRecommendUnit();
            // The quantity is fixed at 100, so the same plural form is used whatever the real
            // count is.
            String recommendStringFormat = getContext().getResources().getQuantityString(R.plurals.game_recommend_menu_bar_count, 100, recommendNumText);
            buttonText.append(recommendStringFormat).append(" | ");
        } else {
            gameRecommend.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        int suffixId = data.isEvaluated() ? R.string.game_recommend_menu_bar_recommended : R.string.game_recommend_menu_bar_go_to_recommend;
        String actionText = getContext().getString(suffixId);
        buttonText.append(actionText);
        // The arrow is hidden once the user has evaluated the game and shown otherwise.
        recommendArrow.setVisibility(isRecommended ? View.GONE : View.VISIBLE);
        gameRecommend.setText(buttonText.toString());
        reportItem("recommend", "normal");
    }

    /**
     * A failed subscribe request: shows the unsubscribed layout and the error toast on the main thread.
     */
    public final void onSubscribeError(String errorMsg) {
        LogUtils.e(TAG, "subscribe error: " + errorMsg);
        Executors.ui().execute(new SubscribeActionTask(this, -1));
    }

    /**
     * Sets the visible state of the keep-level hint on the personal center item: true reports its
     * exposure, false reports the click on it and clears the hint for today.
     */
    public static void updateVisibleState(boolean visible) {
        reportKeepLevel(visible);
    }

    /**
     * Reports the click on an item with its position in the dialog.
     */
    public static void reportItemClick(String oneTrackName, int position) {
        String packageName = GameResourceManager.getInstance().packageName;
        if (TextUtils.isEmpty(packageName)) return;
        // Example: position 3 gives the extra data {"position":3}. If put throws, the error is
        // logged and the object is still sent.
        JSONObject extData = new JSONObject();
        try {
            extData.put("position", position);
        } catch (JSONException e) {
            LogUtils.e(TAG, "reportItemClick json error", e);
        }
        FeatureDataReportManager.getInstance().reportClick(packageName, PlatformReportHelper.buildClickParams(
                "menu_bar_more_dialog", oneTrackName, "minigame_running", "normal", extData.toString()));
    }

    /**
     * Position of the item counted over the top row and then the bottom row; -1 when it is in neither.
     */
    public final int getItemPosition(MenuBarItem item) {
        // indexOf relies on MenuBarItem equality. Example: with 7 top items, the second bottom
        // item returns 7 + 1 = 8.
        int index = topItems == null ? -1 : topItems.indexOf(item);
        if (index >= 0) {
            return index;
        }
        index = bottomItems == null ? -1 : bottomItems.indexOf(item);
        if (index >= 0) {
            return (topItems == null ? 0 : topItems.size()) + index;
        }
        return -1;
    }

    /**
     * Drag-to-dismiss of the dialog's container: it follows a downward drag, and is dismissed when let go
     * after more than a third of its height, else it springs back.
     */
    public final boolean onContainerTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always starts from a zero offset, so any earlier drag has no
                // effect.
                status = 1;
                touchDownY = event.getRawY();
                touchOffset = 0.0F;
                touchMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless the gesture started with ACTION_DOWN on this container.
                if (status != 1) {
                    return false;
                }
                // The offset is clamped at zero, so dragging upward never lifts the container.
                touchOffset = Math.max(0.0F, event.getRawY() - touchDownY);
                if (touchOffset > 0.0F) {
                    touchMoved = true;
                }
                view.setTranslationY(touchOffset);
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is handled the same way as a release.
            case MotionEvent.ACTION_CANCEL:
                status = 0;
                // Example: a container 900 px tall is dismissed after a drag of more than 300 px;
                // a 250 px drag animates back to zero instead.
                if (touchMoved && touchOffset > view.getHeight() / 3.0F) {
                    dismiss();
                    // The translation is reset right after dismiss, so the container is back in
                    // place the next time the dialog is shown.
                    view.setTranslationY(0.0F);
                } else {
                    view.animate().translationY(0.0F).start();
                }
                touchOffset = 0.0F;
                touchMoved = false;
                return true;
            default:
                return false;
        }
    }
}
