package com.xiaomi.minigame.gamefeaturelib.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.lifecycle.LiveData;

import com.xiaomi.gamecenter.sdk.Client;
import com.xiaomi.gamecenter.sdk.service.GameCenterService;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamefeaturelib.iap.IapCore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import standin.AccountRoutes;

/**
 * What a game's sign-in and payment need around the app in a test: the game-center service stand-in, installed
 * (at the version the app requires) and bound by the client's own bind intent, and the account servers' routes at
 * the addresses the app computes.
 */
public final class AccountServices {
    private AccountServices() {
    }

    /**
     * Installs the game-center service and serves the account endpoints, on a device that has never signed in.
     * The test JVM keeps the app's process state from test to test, while each test stands for a new game process:
     * what an earlier test's game left in it is cleared first.
     */
    public static AccountRoutes start() {
        Application app = RuntimeEnvironment.getApplication();
        GameAccountManager.loginStarted.set(false);
        GameAccountManager.loginFinished.set(false);
        GameAccountManager.loginNotified.set(false);
        GameAccountManager.loginReported.set(false);
        GameAccountManager.waitingForLogin.set(false);
        // No account nor user info has been posted in a new process (LiveData keeps its last value otherwise).
        for (LiveData<?> data : Arrays.asList(GameAccountManager.gameAccountLiveData, GameAccountManager.userInfoLiveData)) {
            ReflectionHelpers.setField(data, "mData", ReflectionHelpers.getStaticField(LiveData.class, "NOT_SET"));
            ReflectionHelpers.setField(data, "mVersion", -1);
        }
        GameAccountManager.INSTANCE.setRealNameInfo("");
        GameAccountManager.alertDialog = null;
        IapCore.initialized = false;
        for (String key : new String[]{"key_login_info", "key_login_info_expire_time", "key_user_info"}) {
            CacheManager.getCache("account_cache").remove(key);
        }

        PackageInfo service = new PackageInfo();
        service.packageName = Client.SERVICE_PKGNAME;
        service.setLongVersionCode(8801800L);
        shadowOf(app.getPackageManager()).installPackage(service);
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
}
