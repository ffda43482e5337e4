/*
 * An abstract full-screen overlay that shows one game's details and a horizontal video-and-image
 * preview. Subclasses assign rootView and contentView and supply show and applyTheme. bindGameInfo
 * builds the media list with the video first, fills rootView's views and wires button listeners.
 * It then calls applyTheme and show, and registers an activity-result callback that seeks the
 * preview video. animateProperty drives one shared animator. onDetachedFromWindow calls release,
 * which stops that animation, clears views and saves the never-show flag, and then unregisters the
 * callback.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.GameLifecycleManager;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.callback.SimpleActivityLifecycleCallbacks;
import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.R;
import com.xiaomi.minigame.gamefeaturelib.config.GameGlobalConfigManager;
import com.xiaomi.minigame.gamefeaturelib.config.bean.GameGlobalConfigBean;
import com.xiaomi.minigame.gamefeaturelib.internal.video.GameVideoView;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.adapter.HorizontalSpacingItemDecoration;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.adapter.MediaPreviewAdapter;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.model.GameInfo;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.model.GameMediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 引导页基类
 */
public abstract class BaseGuideView extends FrameLayout {
    /**
     * Raw list of GameMediaItem rebuilt by bindGameInfo with any video first; clearViews sets it
     * to null.
     */
    public ArrayList mediaItems;
    public GuideHideCallback hideCallback;

    /**
     * Fixed at construction. Value 2 makes bindGameInfo drop the touch listener and clickability,
     * and the value is also passed to MediaPreviewAdapter. CenterGuideView always passes 3.
     */
    public final int guideType;
    public final Context context;

    /**
     * Should be assigned before bindGameInfo, since every UI step there is skipped while it is
     * null; contentView is the panel that themes and animations target.
     */
    public View rootView;
    public View contentView;

    public String extraText;

    /**
     * Looked up in bindGameInfo and read by applyTheme, which bindGameInfo calls only after
     * assigning it.
     */
    public Button continueButton;
    public GameInfo gameInfo;

    public boolean enabled;

    /**
     * 包名
     */
    public String packageName;

    /**
     * release writes the never-show preference only when this is non-null.
     */
    public ImageView imageView;

    public SimpleActivityLifecycleCallbacks lifecycleCallback;

    /**
     * One animator shared by every animateProperty call, so starting a new animation cancels the
     * one in progress.
     */
    public ObjectAnimator animator;

    // 恢复播放
    public MediaPreviewAdapter previewAdapter;

    /**
     * Persisted by release in cache game_guide_pref under never_show_ plus the GameResourceManager
     * package name.
     */
    public boolean neverShow;

    // 默认状态
    public static final int DEFAULT_STATE;
    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Only stores the context used for resources and system services; no layout is inflated here.
     */
    public BaseGuideView(Context c, int type){
        super(c);
        context = c;
        guideType = type;
    }

    /**
     * 展示引导页
     */
    public abstract void show();

    /**
     * Animates a named float property from startValue to endValue with deceleration, then runs
     * runnable at the end. The previous animation is cancelled before the null and attach check,
     * so a call with a detached or null view still stops whatever was running and starts nothing.
     */
    public final void animateProperty(final View view,
                                   final float startValue,
                                   final float endValue,
                                   final long duration,
                                   final String property,
                                   final Runnable runnable) {
        // 如果已经有其他动画在运行，先取消
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        if (view == null || !view.isAttachedToWindow()) {
            return;
        }

        // 创建ObjectAnimator
        animator = ObjectAnimator.ofFloat(view, property, startValue, endValue);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());

        // 设置动画监听器
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 如果没有 attach 在window上面不执行
                if (view.isAttachedToWindow() && runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // 启动动画
        animator.start();
    }

    /**
     * 资源回收
     */
    public final void release() {
        // Cancel comes before removeAllListeners, so the end listener can still fire during the
        // cancel.
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator = null;
        }

        clearViews();

        if (imageView != null) {
            // The key uses the package from GameResourceManager, not the packageName given to
            // bindGameInfo.
            String pkg = GameResourceManager.getInstance().packageName;
            // 记录不在提醒配置
            CacheManager.getCache("game_guide_pref").putBoolean("never_show_" + pkg, neverShow);
        }
    }

    /**
     * 回调隐藏
     */
    public final void invokeHideCallback() {
        if (hideCallback != null) {
            hideCallback.onHide();
        }
    }

    /**
     * After this, bindGameInfo skips all of its view filling and listener wiring until rootView is
     * assigned again.
     */
    public void clearViews() {
        removeAllViews();
        rootView = null;
        contentView = null;
        mediaItems = null;
        setVisibility(View.GONE);
    }

    /**
     * 添加游戏引导页
     * @param gameInfo 游戏信息
     */
    public final void bindGameInfo(GameInfo gameInfo, String packageName, boolean enabled) {
        // A null gameInfo returns at once and leaves earlier state, including mediaItems,
        // unchanged. Otherwise the steps run in this order: media list, view filling, listeners,
        // theme, adapter, show, then callback registration.
        if (gameInfo == null) {
            return;
        }

        this.gameInfo = gameInfo;
        this.packageName = packageName;
        this.enabled = enabled;

        List<GameMediaItem> mediaList = new ArrayList<>();
        // 添加视频，无论放在哪里，都要保证视频在第一位置
        if (gameInfo.getVideos() != null && !TextUtils.isEmpty(gameInfo.getVideos().getUrl())) {
            GameMediaItem videoItem = new GameMediaItem();
            videoItem.setType(GameMediaItem.GameMediaType.VIDEO);
            videoItem.setUrl(gameInfo.getVideos().getUrl());
            // 添加视频封面
            videoItem.setPoster(gameInfo.getVideos().getCover());
            mediaList.add(videoItem);
        }
        // 添加图片
        if (gameInfo.getScreenShot() != null) {
            for (GameInfo.ScreenShot screshot : gameInfo.getScreenShot()) {
                if (!TextUtils.isEmpty(screshot.getUrl())) {
                    GameMediaItem videoItem = new GameMediaItem();
                    videoItem.setType(GameMediaItem.GameMediaType.IMAGE);
                    videoItem.setUrl(screshot.getUrl());
                    mediaList.add(videoItem);
                }
            }
        }

        this.mediaItems = (ArrayList) mediaList;

        final Context context = this.context;

        if (rootView != null && this.gameInfo != null) {
            TextView titleView = rootView.findViewById(R.id.game_name);
            TextView descView = rootView.findViewById(R.id.game_desc);
            if (titleView != null) {
                titleView.setText(gameInfo.getGameName());
            }
            if (descView != null) {
                // 优先使用端上配置的文案
                String tip = null;
                // A non-empty configured description takes priority over the game's short
                // description.
                GameGlobalConfigBean config = GameGlobalConfigManager.getInstance().getConfig();
                if (config != null) {
                    tip = config.getApkDesc();
                }
                // 端上文案不存在使用apk返回的文案
                if (TextUtils.isEmpty(tip)) {
                    descView.setText(gameInfo.getShortDesc());
                } else {
                    descView.setText(tip);
                }
            }

            ImageView iconView = rootView.findViewById(R.id.game_icon);
            // Loaded with an 8 dp corner radius; an empty icon URL leaves the layout's image as it
            // is.
            if (iconView != null && !TextUtils.isEmpty(this.gameInfo.getGameIcon())) {
                GlideUtils.loadImageWithRadius(gameInfo.getGameIcon(), iconView,
                        DisplayUtil.dip2Pixel(context, 8));
            }

            TextView sizeView = rootView.findViewById(R.id.pkg_size);
            TextView versionView = rootView.findViewById(R.id.game_version);
            if (sizeView != null) {
                // An apkSize of 5242880 bytes gives 5242880 / 1024 / 1024 = 5.00, shown as 5.00M;
                // Locale.US keeps the decimal separator a dot.
                sizeView.setText(context.getString(R.string.game_apk_install_guide_game_pkg_size, String.format(Locale.US, "%.2fM",
                        gameInfo.getApkSize() / 1024.0 / 1024.0)));
            }
            if (versionView != null) {
                versionView.setText(context.getString(R.string.game_apk_install_guide_game_version,
                        gameInfo.getVersionName()));
            }

            continueButton = rootView.findViewById(R.id.continue_game);

            TextView flag = rootView.findViewById(R.id.flag);
            if (flag != null) {
                String gameLabel = this.gameInfo.getGameLabel();
                // An empty label leaves whatever text the layout already holds.
                if (!TextUtils.isEmpty(gameLabel)) {
                    flag.setText(gameLabel);
                }
            }

            TagFlowLayout flowLayout = rootView.findViewById(R.id.tag_flow);
            if (flowLayout != null && this.gameInfo.getTag() != null) {
                if (!this.gameInfo.getTag().isEmpty()) {
                    List<GameInfo.Tag> gameInfoTag = this.gameInfo.getTag();

                    final int maxVisibleItems = 2;

                    // 限制显示的标签数量
                    int itemCount = Math.min(maxVisibleItems, gameInfoTag.size());

                    // 提取标签名为字符串列表
                    List<String> tags = new ArrayList<>();
                    for (int i = 0; i < itemCount; i++) {
                        tags.add(gameInfoTag.get(i).getName());
                    }

                    // 为每个标签创建视图并加入布局
                    ArrayList tagViews = flowLayout.tagViews;
                    // Old tag views are removed from the container and the list is cleared first,
                    // so repeated binds do not stack tags.
                    for (Object oldTagView : tagViews) {
                        flowLayout.container.removeView((View) oldTagView);
                    }
                    tagViews.clear();
                    for (String tag : tags) {
                        TextView tagView = new TextView(flowLayout.getContext());
                        // Each tag needs a distinct generated id because the flow helper refers to
                        // views only by id.
                        tagView.setId(View.generateViewId());
                        tagView.setText(tag);
                        tagView.setTextColor(flowLayout.tagTextColor);
                        // 像素字号换算为 sp
                        tagView.setTextSize(flowLayout.tagTextSize
                                / flowLayout.getResources().getDisplayMetrics().scaledDensity);
                        tagView.setBackgroundResource(flowLayout.tagBackgroundRes);
                        tagView.setPadding(flowLayout.tagPaddingLeft, flowLayout.tagPaddingTop,
                                flowLayout.tagPaddingRight, flowLayout.tagPaddingBottom);
                        tagView.setMinHeight(flowLayout.tagMinHeight);
                        tagView.setOnClickListener(
                                new com.google.android.material.snackbar.ClickActionListener(flowLayout, tagView, tag));
                        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                        flowLayout.container.addView(tagView, params);
                        tagViews.add(tagView);
                    }

                    int[] ids = new int[tagViews.size()];
                    for (int i = 0; i < tagViews.size(); i++) {
                        ids[i] = ((TextView) tagViews.get(i)).getId();
                    }
                    // The helper places only the ids passed here, so this must run after every tag
                    // view has been added.
                    flowLayout.flow.setReferencedIds(ids);
                }
            }
        }

        if (rootView != null) {
            // Any type other than 2 makes the overlay clickable and routes its touches to
            // AdEventListener; type 2 clears both, so the overlay does not take touches.
            if (guideType != 2) {
                setClickable(true);
                setOnTouchListener(new AdEventListener(this, 0));
            } else {
                setOnTouchListener(null);
                setClickable(false);
            }
        }

        if (rootView != null) {
            // 不在提醒
            View neverNoticeView = rootView.findViewById(R.id.no_ask_container);
            if (neverNoticeView != null) {
                neverNoticeView.setOnClickListener(new EntryWriter(this, 0));
            }
        }

        // Each button gets an EntryWriter with its own code: 0 for the never-notice area, 1 for
        // continue, 2 when the package is installed, 3 when it is not.
        if (rootView != null) {
            if (continueButton != null) {
                continueButton.setOnClickListener(new EntryWriter(this, 1));
            }
            Button installButton = rootView.findViewById(R.id.install_apk);
            if (installButton != null) {
                // The install button's text and code depend on whether packageName is installed at
                // bind time; nothing here checks again later.
                if (AppUtils.isAppInstalled(context, packageName)) {
                    installButton.setText(R.string.game_apk_install_guide_open_full_version);
                    installButton.setOnClickListener(new EntryWriter(this, 2));
                } else {
                    installButton.setText(R.string.game_apk_install_guide_install_full_version);
                    installButton.setOnClickListener(new EntryWriter(this, 3));
                }
            }
        }

        View policyView = rootView != null ? rootView.findViewById(R.id.privacy_policy) : null;
        if (policyView != null) {
            String privacyUrl = this.gameInfo.getPrivacyUrl();
            // With no privacy URL the entry is hidden rather than left without a click handler.
            if (TextUtils.isEmpty(privacyUrl)) {
                policyView.setVisibility(View.GONE);
            } else {
                policyView.setOnClickListener(new com.google.android.material.snackbar.ClickActionListener(2,
                        this, privacyUrl));
            }
        }

        // 应用主题
        applyTheme();

        // 设置背景
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        // 配置 RecyclerView
        if (rootView != null && mediaItems != null && !mediaItems.isEmpty()) {
            // 设置 RecyclerView
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewMedia);
            if (recyclerView != null) {
                // A new adapter replaces any earlier one. It keeps the RecyclerView reference so
                // the result callback can find view holders.
                previewAdapter = new MediaPreviewAdapter(context, mediaItems, guideType,
                        new MediaPreviewClickListener(this));
                previewAdapter.recyclerView = recyclerView;
                recyclerView.setAdapter(previewAdapter);
                // 设置横向间隔
                HorizontalSpacingItemDecoration decoration = new HorizontalSpacingItemDecoration();
                // 16 dp between items, converted to pixels for the current density.
                decoration.spacing = DisplayUtil.dip2Pixel(context, 16);
                recyclerView.addItemDecoration(decoration);
                recyclerView.setLayoutManager(new LinearLayoutManager(context,
                        LinearLayoutManager.HORIZONTAL, false));
            }
        }

        // 实际展示
        show();

        // Created once and then reused; it is registered on each bind and unregistered on detach.
        if (lifecycleCallback == null) {
            lifecycleCallback = new SimpleActivityLifecycleCallbacks() {
                @Override
                public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only results with request code 10001 and RESULT_OK are handled; missing
                    // extras default to position 0 and time 0.
                    if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
                        if (previewAdapter != null && data != null) {
                            int position = data.getIntExtra("initial_position", 0);
                            int videoPosition = data.getIntExtra("video_position", 0);

                            MediaPreviewAdapter adapter = previewAdapter;
                            if (adapter.recyclerView != null && adapter.mediaItems != null
                                    && position < adapter.mediaItems.size()) {
                                GameMediaItem item = adapter.mediaItems.get(position);
                                if (item != null && item.getType() == GameMediaItem.GameMediaType.VIDEO) {
                                    // The time is saved on the item even when no holder is laid
                                    // out at that position. In that case
                                    // findViewHolderForLayoutPosition returns null and no direct
                                    // seek happens.
                                    item.setPosition(videoPosition);

                                    // 找到当前视图持有者
                                    RecyclerView.ViewHolder vh = adapter.recyclerView.findViewHolderForLayoutPosition(position);
                                    if (vh instanceof MediaPreviewAdapter.ViewHolder) {
                                        MediaPreviewAdapter.ViewHolder videoVh = (MediaPreviewAdapter.ViewHolder) vh;
                                        // 直接修改视频位置
                                        GameVideoView videoView;
                                        if ((videoView = videoVh.videoView) != null) {
                                            videoView.setCurrentTime(videoPosition);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            };
        }
        GameLifecycleManager.Holder.INSTANCE.register(lifecycleCallback);
    }

    public abstract void applyTheme();

    /**
     * 屏幕宽度
     * @return width
     */
    public int getScreenWidth() {
        // Returns 0 when there is no WindowManager. From API 30 it uses the current window bounds,
        // which in multi-window can be narrower than the display; earlier levels use the default
        // display's widthPixels.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return windowManager.getCurrentWindowMetrics().getBounds().width();
        } else {
            // 获取设备的屏幕分辨率
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // release runs before unregistering, so the never-show flag is saved even if
        // lifecycleCallback was never created.
        release();

        if (lifecycleCallback != null) {
            GameLifecycleManager.Holder.INSTANCE.unregister(lifecycleCallback);
        }
    }

    /**
     * 设置回调
     * @param hideCallback 回调
     */
    public void setHideCallback(GuideHideCallback hideCallback) {
        this.hideCallback = hideCallback;
    }

    /**
     * Called through invokeHideCallback; with no callback set, hiding notifies no one.
     */
    public interface GuideHideCallback {
        void onHide();
    }
}
