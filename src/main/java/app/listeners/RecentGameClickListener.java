/*
 * Handles taps on a recent-play row. Kind 0 opens the game's page in the app market when the
 * installed market version passes the check and shows a toast otherwise; any other kind launches
 * the game through a deep link built from its package name. Both paths then report the click with
 * the row's 1-based position and the activity's source.
 */
package app.listeners;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamefeaturelib.config.GameNavigationHelper;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.RecentGameModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.PersonalCenterReportHelper;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.RecentPlayActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter.RecentPlayAdapter;

public final class RecentGameClickListener implements View.OnClickListener {
    public final int kind;
    public final RecentGameModel model;
    public final RecentPlayAdapter adapter;
    /**
     * 0-based adapter position of the row; reports add 1, so the first row is reported as 1.
     */
    public final int position;

    /**
     * The first int is the position and the second the kind.
     */
    public RecentGameClickListener(RecentPlayAdapter recentPlayAdapter, RecentGameModel recentGameModel, int i, int i2) {
        this.kind = i2;
        this.adapter = recentPlayAdapter;
        this.model = recentGameModel;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.position;
        RecentGameModel recentGameModel = this.model;
        RecentPlayAdapter recentPlayAdapter = this.adapter;
        switch (this.kind) {
            case 0:
                RecentPlayActivity recentPlayActivity = recentPlayAdapter.activity;
                // getClass() throws NullPointerException when the adapter has no activity, before
                // any navigation starts.
                recentPlayActivity.getClass();
                // The version threshold is the constant passed here; below it the market call is
                // skipped and only the toast shows.
                if (GameNavigationHelper.isMiMarketVersionAtLeast(recentPlayActivity, 40005920)) {
                    GameNavigationHelper.openAppInMarket(recentPlayActivity, 1, recentPlayActivity.source, recentGameModel.getGamePackage());
                } else {
                    CustomToast.show(recentPlayActivity, R.string.recent_play_tip_current_market_version_too_low);
                }
                // Reported whether or not the market page opened.
                PersonalCenterReportHelper.reportRecentGameClick(i + 1, recentPlayActivity.source, recentGameModel.getGamePackage());
                break;
            default:
                RecentPlayActivity recentPlayActivity2 = recentPlayAdapter.activity;
                recentPlayActivity2.getClass();
                String gamePackage = recentGameModel.getGamePackage();
                // A null or empty package only logs; no deep link is built, yet the report below
                // still runs.
                if (TextUtils.isEmpty(gamePackage)) {
                    LogUtils.e("PersonalCenterHelper", "openRecentGame: game package name can not be null or empty");
                } else {
                    // Activity.class.isInstance is false for null, so a missing activity reaches
                    // the else branch instead of throwing.
                    Activity activity = Activity.class.isInstance(recentPlayActivity2) ? Activity.class.cast(recentPlayActivity2) : null;
                    // A finishing or destroyed activity is never used to start the deep link.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        String deepLink = AppUtils.buildDeepLinkWithChannelId(gamePackage, "meng_1438_291_android");
                        // The package and deep link are logged only when DebugUtils reports a
                        // debug build.
                        if (DebugUtils.isDebug()) {
                            LogUtils.i("PersonalCenterHelper",
                                    "Recent game launch, packageName = " + gamePackage + ", deeplink = " + deepLink);
                        }
                        AppUtils.startDeepLink(activity, deepLink, false);
                    } else {
                        LogUtils.e("PersonalCenterHelper", "openRecentGame: activity is null or finish or destroy");
                    }
                }
                // Runs on every path of this branch, including the empty-package and dead-activity
                // cases.
                PersonalCenterReportHelper.reportRecentGameClick(i + 1, recentPlayActivity2.source, recentGameModel.getGamePackage());
                break;
        }
    }
}
