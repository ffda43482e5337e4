package com.xiaomi.minigame.platformcorelib.splashad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynera.sdk.core.splash.SystemSplashAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.xiaomi.gamecenter.sdk.Client;
import com.xiaomi.gamecenter.service.sdk.IapFacadeMgr;
import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamead.manager.AdConfigManager;
import com.xiaomi.minigame.gamead.manager.SplashCloudConfig;
import com.xiaomi.minigame.gamebaselib.jobservice.GameJobService;
import com.xiaomi.minigame.gamecloudconfiglib.CloudConfigJob;
import com.xiaomi.minigame.platformcorelib.R;
import com.xiaomi.minigame.platformcorelib.render.GameRootView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import standin.AdConfigRoutes;
import standin.StandInServer;

/**
 * The splash ad before a game (a landscape game: the ad SDK's splash ad in a window over the game's splash screen),
 * from the game's second launch on when the game's ad config, fetched as the game is dispatched, has a splash unit:
 * the splash screen stays while the ad runs; a request the ad service does not answer within the cloud config's
 * timeout is given up and the game starts. A portrait game gets the system's splash ad instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdManagerTest {
    @Before
    public void setUp() {
        // The device lets the app draw over other apps and has the game service that signs players in on its own.
        ShadowSettings.setCanDrawOverlays(true);
        PackageInfo service = new PackageInfo();
        service.packageName = Client.SERVICE_PKGNAME;
        service.setLongVersionCode(IapFacadeMgr.MIN_SERVICE_VERSION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(service);
    }

    /** Serves the cloud config with this splash request timeout and runs its scheduled job. */
    private static void requestAdTimeout(int millis) throws Exception {
        JSONObject config = new JSONObject().put("code", 200)
                .put("data", new JSONObject().put("requestAdTimeout", String.valueOf(millis)));
        StandInServer.get().route("/api/config/cloud", call -> StandInServer.Reply.json(config));
        Robolectric.setupService(GameJobService.class).onStartJob(new JobParameters(null, null, CloudConfigJob.JOB_ID,
                null, null, null, 0, false, false, false, null, null, null));
        GameLaunch.await(() -> SplashCloudConfig.getInstance().getConfig().getRequestAdTimeout() == millis);
    }

    /** A game whose ad config has this splash unit, launched a second time up to its first frame. */
    private static GameLaunch secondLaunch(String pkg, String orientation, String unit, int style) throws Exception {
        GameLaunch.serveExample(pkg, orientation);
        AdConfigRoutes.get().add(pkg, unit, style);
        GameLaunch.open(pkg);
        GameLaunch game = GameLaunch.open(pkg);
        SplashAdManager manager = ((GameRootView) game.rootView()).splashAdManager;
        // The ad is requested, and its timeout set, on this launch.
        GameLaunch.await(() -> manager.timeoutTask != null);
        return game;
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashAdRunsBeforeTheGameWhenItsAdConfigSaysSo() throws Exception {
        MimoSdk.setAdUnits("splash-unit");
        requestAdTimeout(1000);
        GameLaunch game = secondLaunch("com.example.ad.splash", "landscape", "splash-unit",
                AdConfigManager.STYLE_SDK_SPLASH);
        SplashAdManager manager = ((GameRootView) game.rootView()).splashAdManager;
        View splashScreen = game.rootView().gameSplashView;

        advance(MimoSdk.LOAD_MILLIS);
        ViewGroup ad = manager.adContainer;
        assertEquals(R.id.ad_land_splash_parent_layout, ad.getId());
        assertNotNull(ad.getParent());
        assertEquals("Ad", GameLaunch.find(ad, TextView.class).getText().toString());
        assertEquals(View.VISIBLE, splashScreen.getVisibility());

        advance(SplashAd.DISPLAY_MILLIS);
        assertNull(ad.getParent());
        assertEquals(View.GONE, splashScreen.getVisibility());
    }

    @Test
    public void splashAdNotAnsweredWithinTheTimeoutIsGivenUp() throws Exception {
        MimoSdk.setAdUnits("late-unit");
        requestAdTimeout(100);
        GameLaunch game = secondLaunch("com.example.ad.late", "landscape", "late-unit",
                AdConfigManager.STYLE_SDK_SPLASH);
        SplashAdManager manager = ((GameRootView) game.rootView()).splashAdManager;

        advance(150);
        assertEquals(View.GONE, game.rootView().gameSplashView.getVisibility());
        advance(MimoSdk.LOAD_MILLIS);
        assertNull(manager.adContainer);
        assertNull(manager.splashAd);
    }

    /** The system ad app's provider on a device that has it: it shows passive splash ads. */
    public static class SystemAdApp extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[0]);
            Bundle extras = new Bundle();
            extras.putBoolean("support_passive", true);
            cursor.setExtras(extras);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void portraitGameGetsTheSystemSplashAdUntilItIsDismissed() throws Exception {
        String pkg = "com.example.ad.systemsplash";
        Robolectric.setupContentProvider(SystemAdApp.class, "com.miui.systemAdSolution.extContentProvider");
        // The system ad service serves the game's own package.
        MimoSdk.setAdUnits(pkg);
        requestAdTimeout(1000);
        GameLaunch game = secondLaunch(pkg, "portrait", "system-unit", AdConfigManager.STYLE_SYSTEM_SPLASH);

        // Loaded in time: the timeout no longer ends it, the system's dismissal does.
        advance(MimoSdk.LOAD_MILLIS + 1000);
        assertEquals(View.VISIBLE, game.rootView().gameSplashView.getVisibility());
        advance(SystemSplashAd.DISPLAY_MILLIS - 1000);
        assertEquals(View.GONE, game.rootView().gameSplashView.getVisibility());
    }
}
