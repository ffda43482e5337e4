package com.xiaomi.minigame.gamebaselib;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import java.util.List;

/**
 * Home-screen widgets of this app. The instance also serves callers as the lock around widget creation.
 */
public class AppWidgetHelper {

    private AppWidgetHelper() {
    }

    public static AppWidgetHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * True when at least one widget of one of this app's providers is placed on the home screen.
     */
    public boolean hasWidget() {
        Context context = ApplicationGame.getInstance().getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return false;
        }
        List<AppWidgetProviderInfo> providers = manager.getInstalledProviders();
        if (providers == null) {
            return false;
        }
        for (AppWidgetProviderInfo provider : providers) {
            if (provider.provider == null || !context.getPackageName().equals(provider.provider.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(provider.provider);
            if (ids != null && ids.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the launcher to place a widget of this app's first provider; false when the launcher cannot pin
     * widgets or the app has no provider.
     */
    public boolean addWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null || !manager.isRequestPinAppWidgetSupported()) {
            return false;
        }
        List<AppWidgetProviderInfo> providers = manager.getInstalledProviders();
        if (providers == null) {
            return false;
        }
        for (AppWidgetProviderInfo provider : providers) {
            if (provider.provider != null && context.getPackageName().equals(provider.provider.getPackageName())) {
                return manager.requestPinAppWidget(provider.provider, null, null);
            }
        }
        return false;
    }

    private static final class Holder {
        private static final AppWidgetHelper INSTANCE = new AppWidgetHelper();
    }
}
