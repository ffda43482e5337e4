/*
 * Sends the user to more games, to a fixed game package, or to a store page. openMoreGame tries
 * the cloud-configured link inside this app and otherwise falls back to enterGame. enterGame
 * launches the installed package or else hands off to openAppInMarket. openAppInMarket queues a
 * DeepLinkQueryTask on the I/O executor, which fetches a link and opens it on the UI thread. The
 * two methods at the end only delegate.
 */
package com.xiaomi.minigame.gamefeaturelib.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamefeaturelib.config.bean.GameGlobalConfigBean;

import java.lang.ref.WeakReference;

public class GameNavigationHelper {

    public static boolean isMiMarketVersionAtLeast(Context context, int targetVersionCode) {
        // Reads the installed version code of the fixed market package through AppUtils. The
        // comparison is inclusive, so an equal code passes.
        int versionCode = AppUtils.getVersionCode(context, "com.xiaomi.market");
        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, "MiMarket versionCode: " + versionCode + ", required: " + targetVersionCode);
        }
        return versionCode >= targetVersionCode;
    }

    public static void openMoreGame(Context context, String entrySource) {
        GameGlobalConfigBean globalConfig = GameGlobalConfigManager.getInstance().getConfig();
        String moreGameDeeplink = null;
        if (globalConfig != null) {
            moreGameDeeplink = globalConfig.getMoreGameDeeplink();
        }


        if (TextUtils.isEmpty(moreGameDeeplink)) {
            enterGame(context, entrySource);
            return;
        }

        try {
            Uri uri = Uri.parse(moreGameDeeplink);
            // setPackage limits resolution to this app's own activities. A configured link that
            // only another app handles therefore counts as unresolved and falls back to enterGame.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri)
                    .setPackage(context.getPackageName());

            if (intent.resolveActivity(context.getPackageManager()) == null) {
                enterGame(context, entrySource);
                return;
            }

            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as a malformed link or a refused start, also falls back to
            // enterGame.
            LogUtils.e(TAG, "moreGame,startActivity err", e);
            enterGame(context, entrySource);
        }
    }

    public static void openAppInMarket(Context context, int detailStyle, String moreGameLink, String moreGamePackageName) {
        if (TextUtils.isEmpty(moreGameLink)){
            return;
        }
        final Context refContext = context;
        // The task runs later on the I/O pool, so it gets only a weak hold on the context and
        // gives up if the context is gone.
        WeakReference<Context> ref = new WeakReference<>(refContext);
        // The package name becomes the task's deep-link id. Together with detailStyle it forms the
        // cache key in GameDeepLinkConfig.
        Executors.io().execute(new DeepLinkQueryTask(moreGameLink, moreGamePackageName, detailStyle, ref));
    }

    public static void enterGame(Context context, String entrySource){
        boolean isAppInstalled = AppUtils.isAppInstalled(context, "com.xiaomi.tinygame");
        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, "onGameEntry,isInstalled=" + isAppInstalled);
        }
        if (isAppInstalled) {
            AppUtils.launchApp(context, "com.xiaomi.tinygame");
        } else {
            // Uses style 3 and passes the entry source as the link. An empty entrySource makes
            // openAppInMarket return at once, so nothing opens.
            GameNavigationHelper.openAppInMarket(context, 3, entrySource, "com.xiaomi.tinygame");
        }
    }

    /**
     * Same as isMiMarketVersionAtLeast.
     */
    public static boolean isMarketVersionSupported(Context context, int targetVersionCode) {
        return isMiMarketVersionAtLeast(context, targetVersionCode);
    }

    /**
     * Same as openAppInMarket: the app's page in the app store, found by package name.
     */
    public static void jumpToMarket(Context context, int detailStyle, String link, String packageName) {
        openAppInMarket(context, detailStyle, link, packageName);
    }

    private static final String TAG = "GameNavigationHelper";
}
