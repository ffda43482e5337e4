/*
 * Routes many unrelated click actions through one View.OnClickListener. Field `a` selects the
 * action, `b` holds the object it works on, and `c` holds a second argument; both are cast inside
 * the chosen branch. Most branches start an activity or fragment, report an event, or restyle a
 * view. The menu branch (7) maps a menu item's link string to one of fourteen actions, usually
 * dismisses the menu dialog, reports the click, and clears a corner badge flag. Callers must pair
 * each type with objects of the classes that branch casts to, otherwise onClick throws
 * ClassCastException.
 */
package com.google.android.material.snackbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.camera.core.processing.PayloadRunnable;
import androidx.camera.core.processing.TripleArgListener;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.xiaomi.minigame.gamead.bean.AdEntity;
import com.xiaomi.minigame.gamead.utils.NativeAdUtils;
import com.xiaomi.minigame.gamebaselib.AppWidgetHelper;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.event.ReloadGameEvent;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.datareport.FeatureDataReportManager;
import com.xiaomi.minigame.gamefeaturelib.internal.shortcut.ShortcutManager;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.manager.GameGuideManager;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view.BaseGuideView;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view.TagFlowLayout;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.FeedbackRecordItem;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.UploadMediaItem;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackActivity;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.MediaPreviewActivity;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.detail.FeedbackDetailFragment;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.edit.FeedbackEditFragment;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.record.FeedbackRecordAdapter;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.record.FeedbackRecordFragment;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;
import com.xiaomi.minigame.gameplatformlib.moregame.MoreGameDialog;
import com.xiaomi.minigame.gameplatformlib.msgcenter.ui.MsgCenterActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.PersonalCenterActivity;
import com.xiaomi.minigame.gameplatformlib.revisit.RevisitDialog;
import com.xiaomi.minigame.gameplatformlib.revisit.RevisitPlanManager;
import com.xiaomi.minigame.gameplatformlib.revisit.RevisitPlanModel;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PersonalCenterSettingActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.UserAgreementActivity;
import com.xiaomi.minigame.gameplatformlib.subscribe.fragment.SubscribeUpdateTask;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.MarketingCenterDialogActivity;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.WelfareCenterActivity;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.MenuBarDialog;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.adapter.MenuBarDialogAdapter;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.bean.MenuBarItem;

import miuix.miuixbasewidget.widget.FilterSortView2;
import miuix.stretchablewidget.StretchableDatePicker;

import org.greenrobot.eventbus.EventBus;

public final class ClickActionListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int a;
    /**
     * Target of the action, cast per branch (for example the snackbar, adapter, fragment or
     * layout).
     */
    public final Object b;
    /**
     * Second argument of the action, cast per branch (for example a wrapped listener, a view
     * holder, a URL string or a media item).
     */
    public final Object c;

    /**
     * Any type above 8 falls into the default branch, which expects the date picker and an
     * AccessibilityManager.
     */
    public ClickActionListener(int type, Object target, Object payload) {
        this.a = type;
        this.b = target;
        this.c = payload;
    }

    /**
     * Fixes the type at 3, with the layout as target and the tapped TextView as payload.
     */
    public ClickActionListener(TagFlowLayout tagFlowLayout, TextView textView, String str) {
        this.a = 3;
        this.b = tagFlowLayout;
        this.c = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.a) {
            case 0:
                // Snackbar's action click: the action's listener, then the bar is dismissed.
                ((View.OnClickListener) this.c).onClick(view);
                ((Snackbar) this.b).dispatchDismiss(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION);
                return;
            // Reports a cancel event for the custom popup, with the context from b and the ad
            // entity from c.
            case 1:
                NativeAdUtils.reportAdEvent((Context) this.b, "CUSTOM_POPUP_WINDOW_CANCEL", (AdEntity) this.c, null);
                return;
            case 2:
                String str = (String) this.c;
                BaseGuideView baseGuideView = (BaseGuideView) this.b;
                baseGuideView.getClass();
                // Any failure while parsing or starting the VIEW intent, such as no activity able
                // to handle the URI, is logged with the URL and swallowed, so the click never
                // crashes the guide view.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                    baseGuideView.context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Log.e("BaseGuideView", "Open privacy policy failed: " + str, e);
                    return;
                }
            case 3:
                TagFlowLayout tagFlowLayout = (TagFlowLayout) this.b;
                // Taps are forwarded only while a tag listener is registered; with none set, the
                // click does nothing.
                if (tagFlowLayout.onTagClickListener != null) {
                    tagFlowLayout.tagViews.indexOf((TextView) this.c);
                    tagFlowLayout.onTagClickListener.onTagClick();
                    return;
                }
                return;
            // Opens the preview for the tapped upload, passing its URI as a string and a flag that
            // is true only for VIDEO items; the activity stored in the fragment is used as the
            // launching context.
            case 4:
                Context context = ((FeedbackEditFragment) this.b).activity;
                UploadMediaItem uploadMediaItem = (UploadMediaItem) this.c;
                String uri = uploadMediaItem.getUri().toString();
                boolean isVideo = uploadMediaItem.getType() == UploadMediaItem.MediaType.VIDEO;
                Intent intent2 = new Intent(context, MediaPreviewActivity.class);
                intent2.putExtra("extra_url", uri);
                intent2.putExtra("extra_is_video", isVideo);
                context.startActivity(intent2);
                return;
            case 5:
                // Keeps a single selected tag: the previously selected view, if any, gets the
                // plain rounded background back before the tapped view is stored and highlighted.
                // On the first tap selectedTagView is null, so only the highlight is applied.
                FeedbackEditFragment feedbackEditFragment = (FeedbackEditFragment) this.b;
                View view2 = feedbackEditFragment.selectedTagView;
                if (view2 != null) {
                    view2.setBackgroundResource(R.drawable.feedback_bg_white_rounded_corner);
                }
                TextView textView = (TextView) this.c;
                feedbackEditFragment.selectedTagView = textView;
                textView.setBackgroundResource(R.drawable.feedback_bg_tag_selected);
                return;
            case 6:
                FeedbackRecordAdapter feedbackRecordAdapter = (FeedbackRecordAdapter) this.b;
                int bindingAdapterPosition = ((FeedbackRecordAdapter.ViewHolder) this.c).getBindingAdapterPosition();
                FeedbackRecordItem feedbackRecordItem;
                // Position -1 means the holder is not bound to an adapter position, for example
                // while being removed, so the click is dropped; a null item at a valid position is
                // ignored too.
                if (bindingAdapterPosition != -1 && (feedbackRecordItem = (FeedbackRecordItem) feedbackRecordAdapter.items.get(bindingAdapterPosition)) != null) {
                    FeedbackRecordFragment feedbackRecordFragment = feedbackRecordAdapter.itemClickListener.fragment;
                    // Flags that a scroll restore is pending and, when a LinearLayoutManager is
                    // present, saves the first visible row and its top offset. If no view exists
                    // at that position the offset is stored as 0, so returning to the list lands
                    // on the row's top.
                    feedbackRecordFragment.needRestorePosition = true;
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) feedbackRecordFragment.recyclerView.getLayoutManager();
                    if (linearLayoutManager != null) {
                        int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        View findViewByPosition = linearLayoutManager.findViewByPosition(findFirstVisibleItemPosition);
                        feedbackRecordFragment.lastPosition = findFirstVisibleItemPosition;
                        feedbackRecordFragment.lastOffset = findViewByPosition != null ? findViewByPosition.getTop() : 0;
                    }
                    int feedbackId = feedbackRecordItem.getId();
                    FeedbackDetailFragment feedbackDetailFragment = new FeedbackDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("arg_feedback_id", feedbackId);
                    feedbackDetailFragment.setArguments(bundle);
                    // The detail fragment, built with the feedback id argument, replaces the
                    // container and is added to the back stack so Back returns to the list.
                    // commitAllowingStateLoss lets the transaction run even after state has been
                    // saved, at the cost of losing it if the activity is recreated.
                    feedbackRecordFragment.activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, feedbackDetailFragment).addToBackStack(null).commitAllowingStateLoss();
                    return;
                }
                return;
            case 7:
                MenuBarDialogAdapter menuBarDialogAdapter = (MenuBarDialogAdapter) this.b;
                // The click does nothing when no handler is set, when the holder is unbound (-1),
                // or when its position is beyond the current item count.
                if (menuBarDialogAdapter.clickHandler != null) {
                    int bindingAdapterPosition2 = ((MenuBarDialogAdapter.ViewHolder) this.c).getBindingAdapterPosition();
                    if (bindingAdapterPosition2 != -1 && bindingAdapterPosition2 < menuBarDialogAdapter.getItemCount()) {
                        MenuBarItem menuBarItem = (MenuBarItem) menuBarDialogAdapter.items.get(bindingAdapterPosition2);
                        // The handler carries three values in fixed slots: the dialog in a, a
                        // fallback context in b, and the adapter to refresh in c.
                        TripleArgListener clickHandler = menuBarDialogAdapter.clickHandler;
                        MenuBarDialog menuBarDialog = (MenuBarDialog) clickHandler.a;
                        Context context2 = (Context) clickHandler.b;
                        MenuBarDialogAdapter menuBarDialogAdapter2 = (MenuBarDialogAdapter) clickHandler.c;
                        Context context3 = GameResourceManager.getInstance().getActivity();
                        // The game's current activity, when present, replaces the stored context,
                        // so every launch below starts from it.
                        if (context3 != null) {
                            context2 = context3;
                        }
                        // An item with no link skips both the action and the click report, but
                        // still reaches the corner check below.
                        if (!(menuBarItem == null || menuBarItem.getLink() == null)) {
                            String link = menuBarItem.getLink();
                            link.getClass();
                            int index;
                            // Maps the link string to an action index; any unlisted link becomes
                            // -1 and goes to the default branch, which opens it as a deep link.
                            switch (link) {
                                case "gift_center":
                                    index = 0;
                                    break;
                                case "user_agreement":
                                    index = 1;
                                    break;
                                case "guide_to_apk":
                                    index = 2;
                                    break;
                                case "benefits_center":
                                    index = 3;
                                    break;
                                case "reload":
                                    index = 4;
                                    break;
                                case "create_desktop_icon":
                                    index = 5;
                                    break;
                                case "personal_center":
                                    index = 6;
                                    break;
                                case "feedback":
                                    index = 7;
                                    break;
                                case "exit":
                                    index = 8;
                                    break;
                                case "float":
                                    index = 9;
                                    break;
                                case "message_center":
                                    index = 10;
                                    break;
                                case "more_minigame":
                                    index = 11;
                                    break;
                                case "create_desktop_widget":
                                    index = 12;
                                    break;
                                case "setting":
                                    index = 13;
                                    break;
                                default:
                                    index = -1;
                                    break;
                            }
                            switch (index) {
                                case 0:
                                    LogUtils.d("MenuBarDialog", "跳转到礼包中心");
                                    WelfareCenterActivity.start(context2, 0, GameResourceManager.getInstance().packageName, "menu_bar_more_dialog");
                                    menuBarDialog.dismiss();
                                    break;
                                case 1:
                                    String string = context2.getString(com.xiaomi.minigame.gameruntimelib.R.string.game_bottom_dialog_user_agreement);
                                    UserAgreementActivity.start(context2, UserAgreementActivity.userAgreementUrl, string);
                                    menuBarDialog.dismiss();
                                    break;
                                case 2:
                                    LogUtils.d("MenuBarDialog", "showApkInstallGuide");
                                    // The dialog is closed before the install guide is shown, so
                                    // the guide is not drawn under the menu.
                                    menuBarDialog.dismiss();
                                    GameGuideManager.getInstance().showGuide(1, true, null);
                                    break;
                                case 3:
                                    LogUtils.d("MenuBarDialog", "跳转到新福利中心");
                                    // The benefits center is started only from an Activity
                                    // context; from any other context nothing opens, but the
                                    // dialog is still dismissed.
                                    if (context2 instanceof Activity) {
                                        MarketingCenterDialogActivity.start((Activity) context2, GameResourceManager.getInstance().packageName, "benefits_center", null);
                                    }
                                    menuBarDialog.dismiss();
                                    break;
                                case 4:
                                    LogUtils.d("MenuBarDialog", "重新进入");
                                    // Reload is requested by posting ReloadGameEvent on the
                                    // default EventBus, so subscribers to that event do the actual
                                    // reload.
                                    EventBus.getDefault().post(new ReloadGameEvent());
                                    menuBarDialog.dismiss();
                                    break;
                                case 5:
                                    LogUtils.d("MenuBarDialog", "添加到桌面");
                                    ShortcutManager shortcutManager = ShortcutManager.getInstance();
                                    String str3 = GameResourceManager.getInstance().packageName;
                                    shortcutManager.getClass();
                                    // When the shortcut already exists, a toast is shown and a
                                    // failed shortcut event is reported; break comes before any
                                    // dismiss, so the dialog stays open in this case.
                                    if (ShortcutManager.hasShortcut(context2, str3, "")) {
                                        MenuBarDialog.showToast(context2, com.xiaomi.minigame.gameruntimelib.R.string.game_bottom_dialog_desk_already_exists);
                                        FeatureDataReportManager.getInstance().reportShortcutEvent(GameResourceManager.getInstance().packageName, "menu_bar_more_dialog", "minigame_running", "shortcut already exists", false);
                                        break;
                                    } else {
                                        // context2 is reassigned above, so it is not effectively
                                        // final; this copy is what lets the lambda capture the
                                        // context.
                                        Context resultContext = context2;
                                        // The result toast (kind 19 of PayloadRunnable) is shown on the UI thread.
                                        Executors.io().execute(new com.xiaomi.minigame.gameruntimelib.platform.utils.ShortcutCreateTask(
                                                result -> Executors.ui().execute(new PayloadRunnable(menuBarDialog, 19, result, resultContext))));
                                        // The dialog is dismissed right away, before creation
                                        // finishes; the result step still receives the dialog and
                                        // the context through PayloadRunnable.
                                        menuBarDialog.dismiss();
                                        break;
                                    }
                                case 6:
                                    // Visibility state is set to false before the start attempt; a
                                    // failed start is only logged, and the dialog is dismissed
                                    // either way.
                                    MenuBarDialog.updateVisibleState(false);
                                    LogUtils.d("MenuBarDialog", "跳转到个人中心");
                                    try {
                                        PersonalCenterActivity.start(context2, GameResourceManager.getInstance().packageName, GameResourceManager.getInstance().appMeteInfo.getAppInfo().getAppId());
                                    } catch (Exception e) {
                                        LogUtils.e("MenuBarDialog", "navigate to personal center error:", e);
                                    }
                                    menuBarDialog.dismiss();
                                    break;
                                case 7:
                                    LogUtils.d("MenuBarDialog", "跳转到反馈与投诉页面");
                                    String str4 = GameResourceManager.getInstance().packageName;
                                    // A null or empty package name skips the feedback page, but
                                    // the dialog is still dismissed.
                                    if (TextUtils.isEmpty(str4)) {
                                        LogUtils.e("FeedbackActivity", "appPackage cannot be null");
                                    } else {
                                        FeedbackActivity.start(context2, 1, str4, null, "menu_bar_more_dialog");
                                    }
                                    menuBarDialog.dismiss();
                                    break;
                                case 8:
                                    // Exit dismisses first, then shows the revisit dialog only
                                    // when a plan exists and allows showing; a null plan counts as
                                    // not showable and leads straight to exiting the game.
                                    menuBarDialog.dismiss();
                                    Activity activity = GameResourceManager.getInstance().getActivity();
                                    RevisitPlanModel revisitPlanModel = RevisitPlanManager.getInstance().getPlanModel();
                                    if (revisitPlanModel != null && revisitPlanModel.getCanShow()) {
                                        new RevisitDialog(activity).show();
                                        break;
                                    } else {
                                        FloatingManager.getInstance().exitGame();
                                        break;
                                    }
                                case 9:
                                    if (DebugUtils.isDebug()) {
                                        LogUtils.i("MenuBarDialog", "navigateToFloatingWindow");
                                    }
                                    // The floating window is shown with flags true and false, and
                                    // the dialog is dismissed whether or not the debug log ran.
                                    FloatingManager.getInstance().showFloatingWindow(true, false);
                                    menuBarDialog.dismiss();
                                    break;
                                case 10:
                                    LogUtils.d("MenuBarDialog", "跳转到消息中心");
                                    MsgCenterActivity.start(context2, GameResourceManager.getInstance().packageName, null);
                                    menuBarDialog.dismiss();
                                    break;
                                case 11:
                                    new MoreGameDialog(context2, GameResourceManager.getInstance().packageName).show();
                                    menuBarDialog.dismiss();
                                    break;
                                case 12:
                                    LogUtils.d("MenuBarDialog", "添加小部件");
                                    // An existing widget gives a toast and keeps the dialog open,
                                    // as in the shortcut case.
                                    if (AppWidgetHelper.getInstance().hasWidget()) {
                                        MenuBarDialog.showToast(context2, com.xiaomi.minigame.gameruntimelib.R.string.game_bottom_dialog_desk_already_exists);
                                        break;
                                    }
                                    synchronized (AppWidgetHelper.getInstance()) {
                                    }
                                    // Widget creation is scheduled on the UI executor 500 ms later
                                    // as a kind-4 task holding the dialog and context; the dialog
                                    // is dismissed immediately after scheduling.
                                    Executors.ui().executeWithDelay(new SubscribeUpdateTask(4, menuBarDialog, context2), 500L);
                                    menuBarDialog.dismiss();
                                    break;
                                case 13:
                                    LogUtils.d("MenuBarDialog", "跳转到设置页面");
                                    try {
                                        PersonalCenterSettingActivity.start(context2, GameResourceManager.getInstance().packageName);
                                    } catch (Exception e) {
                                        LogUtils.e("MenuBarDialog", "navigateToGameSettingPage, startActivity error", e);
                                    }
                                    menuBarDialog.dismiss();
                                    break;
                                default:
                                    // Unknown links are opened with the dialog's own context
                                    // rather than the resolved context2.
                                    AppUtils.startDeepLink(menuBarDialog.getContext(), menuBarItem.getLink(), false);
                                    LogUtils.e("MenuBarDialog", "onMenuItemClick default AppUtils.startDeepLink");
                                    menuBarDialog.dismiss();
                                    break;
                            }
                            // Every item with a link is reported here after its action, using the
                            // item's tracking name and its position in the dialog.
                            MenuBarDialog.reportItemClick(menuBarItem.getOneTrackName(), menuBarDialog.getItemPosition(menuBarItem));
                        }
                        // A corner value of 1 marks a badge. Tapping stores true under the item's
                        // tracking name in the game_capsule_config cache and rebinds that row, so
                        // the adapter can redraw it from the new flag.
                        if (menuBarItem.getCorner().intValue() == 1) {
                            String oneTrackName = menuBarItem.getOneTrackName();
                            CacheManager.getCache("game_capsule_config").putBoolean(oneTrackName, true);
                            menuBarDialogAdapter2.notifyItemChanged(bindingAdapterPosition2);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 8:
                // Hands the tab view, its wrapped listener and the clicked view to the tab view's
                // static handler.
                FilterSortView2.TabView.a((FilterSortView2.TabView) this.b, (View.OnClickListener) this.c, view);
                return;
            default:
                StretchableDatePicker stretchableDatePicker = (StretchableDatePicker) this.b;
                stretchableDatePicker.getClass();
                AccessibilityManager accessibilityManager = (AccessibilityManager) this.c;
                // Toggles only when accessibility is enabled with touch exploration on; a null
                // manager or ordinary touch input leaves the click without effect.
                if (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                    stretchableDatePicker.n.toggle();
                    return;
                }
                return;
        }
    }
}
