/*
 * Routes a click to one of many unrelated targets, chosen by kind at construction. target is cast
 * to the type its kind expects, so a handler built with a mismatched pair throws
 * ClassCastException on the first click. Most cases make one call on the target: toggling a row
 * checkbox, closing a screen, dismissing a popup or forwarding to a listener the target holds.
 * Kinds 4, 6 and 7 choose between actions by the target's state, and kind 13 guards its launch
 * with a catch.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.xiaomi.minigame.gamead.utils.AdClickDialogListener;
import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.utils.ActivityUtils;
import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ThemeUtils;
import com.xiaomi.minigame.gamefeaturelib.internal.video.GameMediaController;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.GameMediaFullScreenActivity;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.GameVideoPreviewController;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendDismissListener;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendShowListener;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.DialogActionListener;
import com.xiaomi.minigame.gameplatformlib.common.web.DefaultWebActivity;
import com.xiaomi.minigame.gameplatformlib.common.web.view.HapWebViewWrapper;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter.RecentPlayAdapter;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.dialog.PersonalAssetsDialog;
import com.xiaomi.minigame.gameplatformlib.settings.manager.DialogConfirmListener;
import com.xiaomi.minigame.gameplatformlib.settings.manager.UpdateGuideManager;
import com.xiaomi.minigame.gameplatformlib.settings.model.GameStorageModel;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.AboutMiniGameActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PersonalCenterSettingActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.UserAgreementActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.adapter.GameStorageAdapter;
import com.xiaomi.minigame.gameplatformlib.settings.ui.view.GameStorageTitleBar;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;
import com.xiaomi.minigame.platformcorelib.render.GameErrorView;
import com.xiaomi.minigame.platformcorelib.trialplay.view.TrialPlayFailedView;

import miuix.appcompat.app.AlertDialog;
import miuix.popupwidget.widget.PopupWindow;

public final class ViewClickHandler implements View.OnClickListener {
    /**
     * Selects the case in onClick; 0 to 16 have their own cases and any other value reaches the
     * refresh default.
     */
    public final int kind;
    public final Object target;

    /**
     * Always yields kind 10 on the adapter; the model and the int are not kept.
     */
    public ViewClickHandler(GameStorageAdapter adapter, GameStorageModel model, int i) {
        this.kind = 10;
        this.target = adapter;
    }

    public ViewClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                RecentPlayAdapter.ViewHolder holder = (RecentPlayAdapter.ViewHolder) obj;
                // Flipping the box makes CompoundButton call whatever OnCheckedChangeListener is
                // set on it, so a tap anywhere on the row acts like a tap on the box.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                break;
            case 1:
                // One of the material date picker's own private click lambdas, merged into this class by
                // the shrinker; the library has no public member for it and nothing in the app builds kind 1.
                throw new IllegalStateException("kind 1 is a private lambda of the material date picker");
            case 2:
                ((AdClickDialogListener) obj).onClick(null, 1);
                break;
            case 3:
                GameMediaController gameMediaController = (GameMediaController) obj;
                gameMediaController.controlListener.onControlClick();
                break;
            case 4:
                GameVideoPreviewController gameVideoPreviewController = (GameVideoPreviewController) obj;
                // Taps toggle the preview controls: a visible controller hides, a hidden one is
                // shown with 3000 passed to show.
                if (gameVideoPreviewController.isShowing()) {
                    gameVideoPreviewController.hide();
                    break;
                } else {
                    gameVideoPreviewController.show(3000);
                    break;
                }
            case 5:
                ((GameMediaFullScreenActivity) obj).finishWithResult();
                break;
            case 6:
                PersonalAssetsDialog personalAssetsDialog = (PersonalAssetsDialog) obj;
                HapWebViewWrapper hapWebViewWrapper = personalAssetsDialog.webViewWrapper;
                // Back steps through the web history first; the dialog closes only when there is
                // no wrapper or its WebView has nothing to go back to.
                if (hapWebViewWrapper != null && hapWebViewWrapper.webView.canGoBack()) {
                    personalAssetsDialog.webViewWrapper.goBack();
                    break;
                } else {
                    personalAssetsDialog.dismiss();
                    break;
                }
            case 7:
                AboutMiniGameActivity aboutMiniGameActivity = (AboutMiniGameActivity) obj;
                aboutMiniGameActivity.getClass();
                // When no update is flagged the user only gets the already-latest-version toast.
                if (UpdateGuideManager.getInstance().isUpdate) {
                    UpdateGuideManager manager = UpdateGuideManager.getInstance();
                    Activity activity = (Activity) aboutMiniGameActivity;
                    manager.getClass();
                    // dialogShowing keeps a second upgrade dialog from stacking on the first; a
                    // repeat tap while one is up just logs.
                    if (manager.dialogShowing) {
                        LogUtils.e("UpdateGuideDialogManager", "dialog already show, ignore");
                        break;
                    } else {
                        // The dialog uses the theme from ThemeUtils and receives the upgrade
                        // strings and four listener objects, each built around manager, the cancel
                        // one also around the activity, before it is shown.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, ThemeUtils.getAlertDialogTheme());
                        builder.I(R.string.personal_center_dialog_upgrade_title);
                        builder.o(R.string.personal_center_dialog_upgrade_desc);
                        builder.t(R.string.personal_center_dialog_upgrade_cancel, new DialogConfirmListener(0, manager, activity));
                        builder.C(R.string.personal_center_dialog_upgrade_confirm, new DialogActionListener(manager, 1));
                        builder.y(new RecommendDismissListener(manager, 2));
                        builder.B(new RecommendShowListener(manager, 1));
                        AlertDialog dialog = builder.b();
                        dialog.show();
                        break;
                    }
                } else {
                    CustomToast.show(aboutMiniGameActivity, R.string.setting_already_latest_version);
                    break;
                }
            case 8:
                ((UserAgreementActivity) obj).onBackPressed();
                break;
            case 9:
                GameStorageAdapter.ViewHolder holder2 = (GameStorageAdapter.ViewHolder) obj;
                holder2.checkBox.setChecked(!holder2.checkBox.isChecked());
                break;
            case 10:
                GameStorageAdapter gameStorageAdapter = (GameStorageAdapter) obj;
                gameStorageAdapter.activity.getClass();
                break;
            case 11:
                GameErrorView gameErrorView = (GameErrorView) obj;
                View.OnClickListener onClickListener = gameErrorView.clickListener;
                // The same clicked view is forwarded; with no listener set the click is ignored.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    break;
                }
                break;
            case 12:
                ((BaseActivity) ((TrialPlayFailedView) obj).getContext()).finish();
                break;
            case 13:
                PersonalCenterSettingActivity context = (PersonalCenterSettingActivity) obj;
                // ACTION_VIEW on the filings URL leaves the choice of handling app to the system.
                String uri = GameApiConstants.FILINGS_URL;
                Uri uri2 = Uri.parse(uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
                try {
                    context.startActivity(intent);
                    break;
                } catch (Exception e) {
                    LogUtils.e("BasePreferenceActivity", "setFilingsNumberText", e);
                    break;
                }
            case 14:
                // The title bar's context is cast to Activity, so the bar must sit directly in an
                // activity.
                ActivityUtils.finishActivity((Activity) ((GameStorageTitleBar) obj).getContext());
                break;
            case 15:
                ((PopupWindow) obj).dismiss();
                break;
            case 16:
                ((DefaultWebActivity) obj).onBackPressed();
                break;
            default:
                // Handles kind 17 and every other unlisted value: it logs, then calls the refresh
                // listener only if one is set.
                HapWebViewWrapper hapWebViewWrapper2 = (HapWebViewWrapper) obj;
                LogUtils.i("HapWebViewWrapper", "HapWebView Refresh Button click");
                HapWebViewWrapper.OnRefreshListener onRefreshListener = hapWebViewWrapper2.refreshListener;
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                    break;
                }
                break;
        }
    }
}
