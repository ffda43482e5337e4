/*
 * Answers device and account questions from static methods: build type and global flag come from
 * reflection on a vendor Build class, version and region come from system properties, and age,
 * child status and account name come from the first account of one fixed AccountManager type.
 * Build type, global flag, upload-log setting, age and child status are cached in static fields on
 * first use. The first age or child-status query, or addAccountUpdateListener, registers a single
 * AccountUpdateListener. Its callback, like notifyAccountChanged and the broadcast receiver, runs
 * onAccountChanged, which drops the age and child caches and calls each registered
 * AccountChangedListener.
 */
package com.xiaomi.minigame.gamebaselib.utils.android;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class MIUIUtils {

    private static final String TAG = "MIUIUtils";

    /**
     * Called from onAccountChanged after the age and child caches are cleared, so an
     * implementation that queries again gets recomputed values.
     */
    public interface AccountChangedListener {
        void onAccountChanged();
    }

    public static final int VERSION_CODE_MIUI_9 = 7;
    public static final int VERSION_CODE_MIUI_10 = 8;
    public static final int VERSION_CODE_MIUI_12 = 10;

    public static final String DEFAULT_ALARM_ALERT = "default_alarm_alert";
    public static final String KEY_NOTIFICATION_SHOW_ACTION = "miui.showAction";

    /**
     * A null value, or an empty type string, means not computed yet; only the age and child fields
     * are reset on account change, and the others last for the process.
     */
    private static Boolean sCacheIsGlobal;
    private static String sCacheMIUIType;

    private static Integer sCacheAgeFromAccount;
    private static Boolean sCacheIsChildAccount;
    private static Boolean sCacheIsAllowUploadLog;

    private static BroadcastReceiver sAccountChangedReceiver;

    /**
     * A HashSet, so adding the same listener twice keeps one entry; it is read and written only
     * under the class lock.
     */
    private static Set<AccountChangedListener> sOuterListeners = new HashSet<>();
    /**
     * A non-null value marks that registration with AccountManager succeeded;
     * setAccountUpdateListener uses it as a run-once flag.
     */
    private static OnAccountsUpdateListener sOnAccountsUpdateListener;

    /**
     * The account array is ignored, so every update, even one with the same accounts, is treated
     * as a change.
     */
    public static void handleAccountsUpdated(Account[] accounts) {
        accountsUpdated(accounts);
    }

    /**
     * Also ensures the AccountManager listener exists, so the new listener hears changes even if
     * no age or child query has run yet.
     */
    public static synchronized void addAccountUpdateListener(Context context,
            AccountChangedListener listener) {
        sOuterListeners.add(listener);
        setAccountUpdateListener(context);
    }

    public static void notifyAccountChanged() {
        onAccountChanged();
    }

    /**
     * Splits on '-' into year, optional month and optional day; a missing month means January and
     * a missing day means day 1. Empty input or a non-numeric part returns -1. Example: year Y,
     * month 6, day 15, checked on month 6 day 10 of year Y+24, gives 24 and then 23, because the
     * birthday has not passed yet.
     */
    private static int calculateAge(final String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return -1;
        }
        String[] date = birthday.split("-");
        int y = 0;
        int m = 0;
        int d = 1;
        try {
            y = Integer.parseInt(date[0]);
            if (date.length > 1) {
                // Calendar months are zero-based, so the parsed month is shifted down by one to
                // compare with Calendar.MONTH.
                m = Integer.parseInt(date[1]) - 1;
            }
            if (date.length > 2) {
                d = Integer.parseInt(date[2]);
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "illegal birthday");
            return -1;
        }

        Calendar today = Calendar.getInstance();
        int y_age = today.get(Calendar.YEAR);
        int m_age = today.get(Calendar.MONTH);
        int d_age = today.get(Calendar.DAY_OF_MONTH);

        int age = y_age - y;
        if (m_age < m || (m_age == m && d_age < d)) {
            --age;
        }
        return age;
    }

    /**
     * Without an account, or with a missing or malformed birthday, the result is -1, and that -1
     * is cached too. Nothing is cached when AccountManager is null, so the next call tries again.
     */
    public static int getAgeFromAccount(Context context) {
        if (sCacheAgeFromAccount != null) {
            return sCacheAgeFromAccount;
        }
        // Registered before reading so a later account change invalidates the value cached below.
        setAccountUpdateListener(context);
        int age = -1;
        AccountManager am = AccountManager.get(context);
        if (am != null) {
            Account[] accounts = am.getAccountsByType("com.xiaomi");
            if (accounts.length != 0) {
                String birthday = am.getUserData(accounts[0], "acc_user_birthday");
                age = calculateAge(birthday);
            }
            sCacheAgeFromAccount = age;
        }
        return age;
    }

    public static String getMIUIOsVersionType() {
        // Example: incremental string X with type dev gives "X(dev)".
        return Build.VERSION.INCREMENTAL + "(" + MIUIUtils.getMIUIType() + ")";
    }

    /**
     * Takes the first true flag in the order alpha, development, stable. If none is true, or the
     * class or a field is missing, the result is "unknown", and that is cached like any other
     * result.
     */
    public static String getMIUIType() {
        if (!TextUtils.isEmpty(sCacheMIUIType)) {
            return sCacheMIUIType;
        }
        String type = "unknown";
        try {
            Class<?> MIUIBuild = Class.forName("miui.os.Build");
            Field IS_ALPHA_BUILD = MIUIBuild.getField("IS_ALPHA_BUILD");
            if (IS_ALPHA_BUILD.getBoolean(null)) {
                type = "alpha";
            } else {
                Field IS_DEVELOPMENT_VERSION = MIUIBuild.getField("IS_DEVELOPMENT_VERSION");
                if (IS_DEVELOPMENT_VERSION.getBoolean(null)) {
                    type = "dev";
                } else {
                    Field IS_STABLE_VERSION = MIUIBuild.getField("IS_STABLE_VERSION");
                    if (IS_STABLE_VERSION.getBoolean(null)) {
                        type = "stable";
                    }
                }
            }
        } catch (Exception e) {
        }
        sCacheMIUIType = type;
        return type;
    }

    public static String getMIUIVersionName() {
        // Gives an empty string when the property is unset or the reflective read fails.
        return SystemProperties.get("ro.miui.ui.version.name", "");
    }

    public static int getMiuiVersionCode() {
        try {
            // Gives -1 when the property is absent, because of its "-1" default, or when it is not
            // a number.
            return Integer.parseInt(SystemProperties.get("ro.miui.ui.version.code", "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Takes the first non-empty value from three properties, then falls back to the default
     * Locale's country, which can itself be empty.
     */
    public static String getRegion() {
        String region = SystemProperties.get("ro.miui.region", "");
        if (TextUtils.isEmpty(region)) {
            region = SystemProperties.get("ro.product.locale.region", "");
            if (TextUtils.isEmpty(region)) {
                region = SystemProperties.get("persist.sys.country", "");
                if (TextUtils.isEmpty(region)) {
                    Locale locale = Locale.getDefault();
                    region = locale.getCountry();
                }
            }
        }
        return region;
    }

    /**
     * Unlike the age and child queries, this neither caches nor registers the update listener; it
     * returns null when there is no account.
     */
    public static String getXiaomiAccount(Context context) {
        AccountManager am = AccountManager.get(context);
        if (am == null) {
            return null;
        }
        Account[] accounts = am.getAccountsByType("com.xiaomi");
        if (accounts.length == 0) {
            return null;
        }
        return accounts[0].name;
    }

    public static boolean isAllowUploadLog(Context context) {
        if (sCacheIsAllowUploadLog != null) {
            return sCacheIsAllowUploadLog.booleanValue();
        }
        // An absent setting defaults to 1 and counts as allowed; any value other than 1 disallows.
        // Account changes do not clear this cache.
        sCacheIsAllowUploadLog =
                Settings.Secure.getInt(context.getContentResolver(),
                        "upload_log_pref", 1) == 1;
        return sCacheIsAllowUploadLog;
    }

    public static boolean isChildAccount(Context context) {
        if (sCacheIsChildAccount != null) {
            return sCacheIsChildAccount.booleanValue();
        }
        setAccountUpdateListener(context);
        boolean isChild = false;
        AccountManager am = AccountManager.get(context);
        if (am != null) {
            Account[] accounts = am.getAccountsByType("com.xiaomi");
            if (accounts.length != 0) {
                String countryCode = am.getUserData(accounts[0], "is_child_account");
                // Only the exact string "1" counts as a child account; null or any other value
                // gives false.
                isChild = "1".equals(countryCode);
            }
            sCacheIsChildAccount = Boolean.valueOf(isChild);
        }
        return isChild;
    }

    public static boolean isGlobalVersion() {
        if (sCacheIsGlobal != null) {
            return sCacheIsGlobal.booleanValue();
        }
        boolean isGlobal;
        try {
            Class<?> MIUIBuild = Class.forName("miui.os.Build");
            Field IS_GLOBAL_BUILD = MIUIBuild.getField("IS_GLOBAL_BUILD");
            isGlobal = IS_GLOBAL_BUILD.getBoolean(null);
        } catch (Exception e) {
            // Runs when the reflective lookup fails; any region other than "CN", including an
            // empty one, counts as global.
            isGlobal = !TextUtils.equals(getRegion(), "CN");
        }
        sCacheIsGlobal = isGlobal;
        return isGlobal;
    }

    private static void accountsUpdated(Account[] accounts) {
        onAccountChanged();
    }

    /**
     * Synchronized with addAccountUpdateListener so the set is not changed while it is iterated;
     * caches are cleared before the listeners run so that their queries recompute.
     */
    private static synchronized void onAccountChanged() {
        sCacheAgeFromAccount = null;
        sCacheIsChildAccount = null;
        for (AccountChangedListener listener : sOuterListeners) {
            listener.onAccountChanged();
        }
    }

    private static synchronized void setAccountUpdateListener(Context context) {
        if (sOnAccountsUpdateListener != null) {
            return;
        }
        AccountManager am = AccountManager.get(context);
        if (am == null) {
            return;
        }
        sOnAccountsUpdateListener = new AccountUpdateListener();
        // A null handler delivers callbacks on the main thread; true asks for an immediate first
        // callback with the current accounts, which clears the caches once right after
        // registration.
        am.addOnAccountsUpdatedListener(sOnAccountsUpdateListener, null, true,
                new String[] {"com.xiaomi"});
    }

    /**
     * Treats any received intent as an account change.
     */
    static class AccountChangedReceiver extends BroadcastReceiver {
        public AccountChangedReceiver() {
        }

        @Override
        public void onReceive(Context content, Intent intent) {
            MIUIUtils.notifyAccountChanged();
        }
    }
}
