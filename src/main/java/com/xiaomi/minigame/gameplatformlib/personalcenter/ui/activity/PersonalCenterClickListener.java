/*
 * Each control gets its own listener instance, all sharing the same activity and told apart by the
 * code given at construction. onClick mostly reports the tap through PersonalCenterReportHelper
 * and then opens another page or changes this one. Every branch starts from the page's package
 * name, and several pass it on to the page they open. Any code without its own case label lands in
 * the default branch, which closes the keep-level tip.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cache.ICache;
import com.xiaomi.minigame.gamebaselib.datareport.GameLaunchDataReportManager;
import com.xiaomi.minigame.gamedebuggerlib.utils.GameEngineUtils;
import com.xiaomi.minigame.gameplatformlib.common.web.DefaultWebActivity;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackActivity;
import com.xiaomi.minigame.gameplatformlib.keeplevel.KeepLevelManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.ui.MsgCenterActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.api.GameCenterUrls;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.MainPageManager;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.PersonalCenterReportHelper;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.PersonalCenterEmptyView;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PersonalCenterSettingActivity;

/**
 * The controls of the personal-center page by code: 0 user name, 1 avatar, 16 user area and 17
 * its arrow open the account info; 2 back; 3 "view all" and 13 recent play open the recent games;
 * 4 retry; 5 my gifts; 6 consumption record; 7 feedback records; 8 settings; 9 message center;
 * 10 and 11 my assets; 12 VIP badge; 14 dedicated customer service; 15 closes the keep-level tip.
 */
public final class PersonalCenterClickListener implements View.OnClickListener {
    /**
     * The page whose views, fields and helper methods every branch reads or drives.
     */
    public final PersonalCenterActivity activity;
    /**
     * Selects the branch in onClick. Code 15 has no case label of its own and is handled by
     * default.
     */
    public final int code;

    public PersonalCenterClickListener(PersonalCenterActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        // May be empty. Only the retry branch substitutes the host's own package name; the other
        // branches pass it on as it is.
        String pkgName = activity.packageName;
        switch (code) {
            case 0:
            case 1:
            case 16:
            case 17:
                PersonalCenterReportHelper.reportButtonClick(pkgName, "more_account_info");
                AccountInfoActivity.start(activity, pkgName);
                return;
            case 2:
                PersonalCenterReportHelper.reportButtonClick(pkgName, "back");
                activity.finish();
                return;
            case 3:
            case 13:
                // Both entries open the same page with the same source and differ only in the
                // reported word.
                PersonalCenterReportHelper.reportButtonClick(pkgName, code == 3 ? "view_more" : "recent_play");
                RecentPlayActivity.start(activity, "mine_center");
                return;
            case 4:
                // Retry sends no report. Showing the loading status keeps the error view visible,
                // so PersonalCenterObserver shows a renewed failure in that view again rather than
                // as a toast.
                activity.errorView.showStatus(PersonalCenterEmptyView.STATUS_LOADING, null, true);
                activity.mainPageViewModel.loadMainPageData(
                        TextUtils.isEmpty(pkgName) ? activity.getPackageName() : pkgName, activity.appId);
                return;
            case 5:
                PersonalCenterReportHelper.reportButtonClick(pkgName, "gift_record");
                activity.jumpToGameCenterPage(GameCenterUrls.ENV_PRIMARY_VALUE);
                return;
            case 6: {
                PersonalCenterReportHelper.reportButtonClick(pkgName, "consumption_record");
                Intent intent = new Intent(activity, ConsumptionRecordActivity.class);
                intent.putExtra("packageName", pkgName);
                intent.putExtra("tenant_session_id", GameLaunchDataReportManager.getInstance().tenantSessionId);
                intent.putExtra("host_runtime", GameEngineUtils.getHostRuntime(pkgName));
                activity.startActivity(intent);
                return;
            }
            case 7:
                PersonalCenterReportHelper.reportButtonClick(pkgName, "feedback_record");
                FeedbackActivity.startFeedbackActivity(activity, 2, pkgName, null, "mine_center");
                return;
            case 8:
                PersonalCenterReportHelper.reportButtonClick(pkgName, "setting");
                PersonalCenterSettingActivity.start(activity, pkgName);
                return;
            case 9:
                PersonalCenterReportHelper.reportButtonClick(pkgName, "message_center");
                // The manager's flag is cleared before leaving, so the dot stays hidden on return,
                // because the red-dot refresh reads hasNewMessage from the same manager.
                MainPageManager.getInstance().hasNewMessage = false;
                activity.msgRedDot.setVisibility(View.GONE);
                MsgCenterActivity.start(activity, pkgName, "mine_center");
                return;
            case 10:
            case 11:
                // Both assets controls share one path, and this listener sends no report for them.
                activity.openPersonalAssetsPage();
                return;
            case 12:
                PersonalCenterReportHelper.reportButtonClick(pkgName, "vip");
                DefaultWebActivity.start(activity, DefaultWebActivity.class, pkgName, GameApiConstants.KEEP_LEVEL_URL,
                        "mine_center");
                return;
            case 14:
                PersonalCenterReportHelper.reportButtonClick(pkgName, "dedicated_customer_service");
                activity.jumpToGameCenterPage(GameCenterUrls.ENV_SECONDARY_VALUE);
                return;
            default: {
                // Closing the tip hides it for the rest of the current keep-level cycle.
                activity.vipMaintainTip.setVisibility(View.GONE);
                ICache cache = CacheManager.getCache("keepLevelCache");
                // getInt defaults to 0, so the first close stores 1. The cycle written next is the
                // one PersonalCenterObserver compares against when it decides whether to keep the
                // tip hidden.
                cache.putInt("KeepLevelCloseCount", cache.getInt("KeepLevelCloseCount", 0) + 1);
                cache.putString("KeepLevelLastCloseCycle", KeepLevelManager.getCurrentCycle());
                PersonalCenterReportHelper.reportKeepLevelClick(pkgName, "close", true);
                return;
            }
        }
    }
}
