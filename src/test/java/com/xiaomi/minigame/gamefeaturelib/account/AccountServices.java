package com.xiaomi.minigame.gamefeaturelib.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.xiaomi.gamecenter.sdk.Client;
import com.xiaomi.gamecenter.sdk.service.GameCenterService;
import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.Predicate;

import standin.AccountRoutes;

/**
 * What a game's sign-in and payment need around the app in a test: the game-center service stand-in, installed
 * (at the version the app requires) and bound by the client's own bind intent, and the account servers' routes at
 * the addresses the app computes; and the game's bridge calls with the answers the app sends back to its script.
 */
public final class AccountServices {
    private AccountServices() {
    }

    /**
     * Installs the game-center service and serves the account endpoints, on a device that has never signed in.
     * The test JVM keeps the app's process state from test to test, while each test stands for a new game process
     * (the launch recycles the screen an earlier test left open, which clears its login flags): what the account
     * state keeps beyond that is cleared first.
     */
    public static AccountRoutes start() {
        Application app = RuntimeEnvironment.getApplication();
        GameAccountManager.waitingForLogin.set(false);
        // No account nor user info has been posted in a new process (LiveData keeps its last value otherwise). A value
        // an earlier test's work posted as its main looper was reset never reached the main thread, and LiveData
        // posts no other until it does: it is delivered first.
        shadowOf(Looper.getMainLooper()).idle();
        Object notSet = ReflectionHelpers.getStaticField(LiveData.class, "NOT_SET");
        for (LiveData<?> data : Arrays.asList(GameAccountManager.gameAccountLiveData, GameAccountManager.userInfoLiveData)) {
            if (ReflectionHelpers.getField(data, "mPendingData") != notSet) {
                ReflectionHelpers.<Runnable>getField(data, "mPostValueRunnable").run();
            }
            ReflectionHelpers.setField(data, "mData", notSet);
            ReflectionHelpers.setField(data, "mVersion", -1);
        }
        GameAccountManager.INSTANCE.setRealNameInfo("");
        GameAccountManager.alertDialog = null;
        for (String key : new String[]{"key_login_info", "key_login_info_expire_time", "key_user_info"}) {
            CacheManager.getCache("account_cache").remove(key);
        }

        installService();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(Client.SERVICE_PKGNAME).setPackage(Client.SERVICE_PKGNAME),
                new ComponentName(Client.SERVICE_PKGNAME, GameCenterService.class.getName()),
                Robolectric.setupService(GameCenterService.class).onBind(null));
        GameCenterService.setPaid(false);
        GameCenterService.setLoginRefusal(null);

        GameAccountManager accounts = GameAccountManager.INSTANCE;
        return new AccountRoutes(accounts.getUserInfoUrl(), accounts.getUnderageDurationUrl(),
                accounts.getRealNameUrl(), accounts.getStartGameUrl(), accounts.getOnlineGameUrl(),
                GameAccountManager.serviceApiUrl);
    }

    /** Installs the game-center service's package at the lowest version the app signs in with. */
    public static void installService() {
        PackageInfo service = new PackageInfo();
        service.packageName = Client.SERVICE_PKGNAME;
        service.setLongVersionCode(8801800L);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(service);
    }

    /** A bridge call as the game's script makes it, and the answer the app sends back to the script for it. */
    public static JSONObject call(GameLaunch game, String feature, String action, JSONObject params, String id)
            throws Exception {
        game.invoke(feature, action, params, id);
        return answer(game, id, data -> true);
    }

    /**
     * Runs the main looper task by task until the app has sent the game's script an answer to this callback id that
     * passes the check (background work runs meanwhile), for at most 20 s; returns its data {code, content}.
     */
    public static JSONObject answer(GameLaunch game, String id, Predicate<JSONObject> check) throws Exception {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        String mark = "execInvokeCallback({\"callback\":\"" + id + "\"";
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            String script = game.lastScript();
            if (script != null && script.startsWith(mark)) {
                JSONObject data = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')))
                        .getJSONObject("data");
                if (check.test(data)) {
                    return data;
                }
            }
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        throw new AssertionError("no answer to callback " + id + "; last script: " + game.lastScript());
    }
}
