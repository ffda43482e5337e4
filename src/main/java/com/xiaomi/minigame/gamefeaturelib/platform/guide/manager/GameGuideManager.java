package com.xiaomi.minigame.gamefeaturelib.platform.guide.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.xiaomi.minigame.gamebaselib.utils.GameScreenUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.R;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.helper.InstallGuideChecker;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.model.GameInfo;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view.BaseGuideView;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view.BottomGuideView;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view.CenterGuideView;

/**
 * Shows the install guide of the game's full (APK) version over the game: type 1 the half panel
 * from the bottom, 2 the small floating panel (the game stays touchable), 3 the centered full
 * guide. The game info comes from the server first. The guide goes into the game screen's guide
 * frame, or into a full-screen dialog when there is none. Main thread only.
 */
public class GameGuideManager {
    private static final String TAG = "GameGuideManager";

    /**
     * The game screen's frame for guides, set by the game screen.
     */
    public ViewGroup mGuideContainer;
    public BaseGuideView mGuideView;
    /**
     * The guide on screen (the same view as mGuideView), null when none is.
     */
    public View guideView;
    public GuideDialog mDialog;
    public final OverlayChecker overlayChecker = new OverlayChecker();

    private FetchResultCallback resultCallback;
    private int guideType;
    private int fetchCount;

    public static GameGuideManager getInstance() {
        return Holder.instance;
    }

    private GameGuideManager() {
    }

    /**
     * fromMenu: asked for by the user (the menu's entry); otherwise the guide appears only when
     * GuideVisibleManager allows it. The callback (may be null) hears what became of the guide.
     */
    public void showGuide(int type, boolean fromMenu, FetchResultCallback callback) {
        String packageName = GameResourceManager.getInstance().packageName;
        InstallGuideChecker.GuideResult check = check(packageName, fromMenu);
        if (!check.success) {
            LogUtils.i(TAG, "showGuide: " + check.reason);
            if (callback != null) {
                callback.sendResult(200, String.valueOf(type), check.reason);
            }
            return;
        }
        hideGuide();
        guideType = type;
        resultCallback = callback;
        int fetch = ++fetchCount;
        GameInfoFetcher.fetch(packageName, gameInfo -> {
            if (fetch == fetchCount) {
                onGameInfo(type, packageName, gameInfo, callback);
            }
        });
    }

    private InstallGuideChecker.GuideResult check(String packageName, boolean fromMenu) {
        if (packageName == null) {
            return InstallGuideChecker.GuideResult.failure("no game is running");
        }
        if (!fromMenu && !GuideVisibleManager.getInstance().canShow(packageName)) {
            return InstallGuideChecker.GuideResult.failure("guide not allowed now");
        }
        if (mGuideContainer != null && !overlayChecker.isUncovered()) {
            return InstallGuideChecker.GuideResult.failure("covered by overlay");
        }
        return new InstallGuideChecker.GuideResult(true, null);
    }

    private void onGameInfo(int type, String packageName, GameInfo gameInfo, FetchResultCallback callback) {
        // A newer showGuide or a hideGuide came meanwhile.
        if (callback != resultCallback || guideType != type) {
            return;
        }
        Context context = mGuideContainer != null ? mGuideContainer.getContext()
                : GameResourceManager.getInstance().getActivity();
        if (gameInfo == null || context == null) {
            resultCallback = null;
            if (callback != null) {
                callback.sendResult(200, String.valueOf(type), gameInfo == null ? "get game info failed" : "no game screen");
            }
            return;
        }
        BaseGuideView view = createGuideView(context, type);
        view.setHideCallback(this::hideGuide);
        mGuideView = view;
        guideView = view;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mGuideContainer != null) {
            mGuideContainer.addView(view, params);
        } else if (context instanceof Activity) {
            mDialog = new GuideDialog((Activity) context);
            mDialog.setContentView(view, params);
            mDialog.show();
            mDialog.refreshLayout();
        }
        view.setVisibility(View.VISIBLE);
        view.bindGameInfo(gameInfo, packageName, true);
    }

    private static BaseGuideView createGuideView(Context context, int type) {
        if (type == 3) {
            return new CenterGuideView(context);
        }
        BottomGuideView view = new BottomGuideView(context, type);
        boolean portrait = GameScreenUtils.isPortrait(context);
        int layout = type == 2 ? R.layout.view_guide_style_floating
                : portrait ? R.layout.view_guide_style_half : R.layout.view_guide_style_half_land;
        view.rootView = View.inflate(context, layout, null);
        view.contentView = view.rootView.findViewById(R.id.container);
        view.addView(view.rootView);
        return view;
    }

    /**
     * The guide finished appearing.
     */
    public void onGuideShown(BaseGuideView view) {
        if (view != mGuideView) {
            return;
        }
        GuideVisibleManager.getInstance().markShown(GameResourceManager.getInstance().packageName);
        if (resultCallback != null) {
            resultCallback.sendResult(0, String.valueOf(guideType), "show guide success");
        }
    }

    /**
     * Takes the guide away (its views are released when it leaves the window).
     */
    public void hideGuide() {
        BaseGuideView view = mGuideView;
        FetchResultCallback callback = resultCallback;
        fetchCount++;
        mGuideView = null;
        guideView = null;
        resultCallback = null;
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (view != null && callback != null) {
            callback.sendResult(1, String.valueOf(guideType), "guide hidden");
        }
    }

    /**
     * Whether the guide frame is the top of the game screen: no visible frame above it shows a
     * view (an ad, a loading screen).
     */
    public class OverlayChecker {
        public boolean isUncovered() {
            ViewGroup container = mGuideContainer;
            if (container == null || !(container.getParent() instanceof ViewGroup)) {
                return false;
            }
            ViewGroup parent = (ViewGroup) container.getParent();
            // Only the frames count: the capsule bar, also above, covers no part of the guide.
            for (int i = parent.indexOfChild(container) + 1; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof FrameLayout && showsSomething(parent.getChildAt(i))) {
                    return false;
                }
            }
            return true;
        }

        private boolean showsSomething(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
            if (!(view instanceof ViewGroup)) {
                return true;
            }
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A full-screen, see-through dialog that holds a guide when the game screen has no guide frame.
     */
    public static class GuideDialog extends Dialog {
        public GuideDialog(Activity activity) {
            super(activity);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        /**
         * Fits the window to the screen again (after a rotation).
         */
        public void refreshLayout() {
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    public static class Holder {
        public static final GameGuideManager instance = new GameGuideManager();

        private Holder() {
        }
    }
}
