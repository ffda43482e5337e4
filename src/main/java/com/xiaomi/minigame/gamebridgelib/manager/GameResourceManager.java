package com.xiaomi.minigame.gamebridgelib.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.datareport.CommonParamBean;
import com.xiaomi.minigame.gamebridgelib.GameResourceFactory;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamebridgelib.storage.LocalStorage;
import com.xiaomi.minigame.gamebridgelib.view.BaseGameRootView;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The game this process runs (one per game process): its package, metadata, launch source,
 * activity, root view, local storage and files. The game activity binds it by setting the fields
 * (packageName, appMeteInfo, source, activityRef...).
 */
public class GameResourceManager {
    private static final GameResourceManager INSTANCE = new GameResourceManager();

    public String packageName;
    /**
     * The package whose name suffixes the WebView data directory of this process.
     */
    public String miuiWebViewPkgName;
    public AppMeteInfo appMeteInfo;
    public Source source;
    public String sourceJson;
    public CommonParamBean commonParam;
    public String quickAppStChannel;
    public LocalStorage localStorage;
    public WeakReference<Activity> activityRef;
    public WeakReference<BaseGameRootView> rootViewRef;
    /**
     * Set while the game's runtime has started it.
     */
    public boolean appPrepared;
    /**
     * The installed package's directory.
     */
    public String rootPath;
    /**
     * A new id each time a game is bound.
     */
    public String gameInstanceId;
    /**
     * Set while the game activity is resumed.
     */
    public boolean isForeground;

    private String resourcePackage;
    private GameResourceFactory resourceFactory;

    public static GameResourceManager getInstance() {
        return INSTANCE;
    }

    public static Context getAppContext() {
        return ApplicationGame.getInstance().getApplication().getApplicationContext();
    }

    /**
     * The game's activity while it lives, else the application.
     */
    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : getAppContext();
    }

    /**
     * A game's app id is its package name.
     */
    public String getAppId() {
        return packageName;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    public Activity getGameActivity() {
        return getActivity();
    }

    public BaseGameRootView getGameRootView() {
        return rootViewRef == null ? null : rootViewRef.get();
    }

    public View getRootView() {
        return getGameRootView();
    }

    /**
     * The manifest of the metadata, else the one of the installed package; null when neither is
     * known.
     */
    public ManifestAppInfo getManifestAppInfo() {
        AppMeteInfo meteInfo = appMeteInfo;
        if (meteInfo != null && meteInfo.getManifestInfo() != null) {
            return meteInfo.getManifestInfo();
        }
        return TextUtils.isEmpty(packageName) ? null : AppInfoCacheManager.getInstance().get(packageName).getManifestInfo();
    }

    public ManifestAppInfo getAppInfo() {
        return getManifestAppInfo();
    }

    public ManifestAppInfo getGameInfo() {
        return getManifestAppInfo();
    }

    public String getAppName() {
        ManifestAppInfo info = getManifestAppInfo();
        return info != null ? info.getName() : packageName;
    }

    public CommonParamBean getCommonParam() {
        return commonParam;
    }

    public CommonParamBean getCommonParamBean() {
        return commonParam;
    }

    public CommonParamBean getLaunchInfo() {
        return commonParam;
    }

    public LocalStorage getLocalStorage() {
        return localStorage;
    }

    /**
     * The files of the bound game.
     */
    public synchronized GameResourceFactory getResourceFactory() {
        if (resourceFactory == null || !TextUtils.equals(resourcePackage, packageName)) {
            resourcePackage = packageName;
            resourceFactory = new GameResourceFactory(packageName);
        }
        return resourceFactory;
    }

    public GameResourceFactory getResourceProvider() {
        return getResourceFactory();
    }

    public GameResourceFactory getResourceResolver() {
        return getResourceFactory();
    }

    /**
     * A uri the system opens (file://) for a game uri; null when it names nothing.
     */
    public Uri getUri(String uri) {
        Resource resource = getResourceFactory().getResource(uri);
        return resource != null ? resource.getUri() : null;
    }

    /**
     * The game uri of a file.
     */
    public String getUri(File file) {
        Resource resource = getResourceFactory().createFromFile(file);
        return resource != null ? resource.uri : null;
    }

    public String getInternalUri(File file) {
        return getUri(file);
    }

    public String getResourceUri(File file) {
        return getUri(file);
    }

    public String fileToUri(File file) {
        return getUri(file);
    }

    /**
     * The file a game uri names; null when it names nothing.
     */
    public File getFile(String uri) {
        Resource resource = getResourceFactory().getResource(uri);
        return resource != null ? resource.getFile() : null;
    }

    public File resolveFile(String uri) {
        return getFile(uri);
    }

    public File uriToFile(String uri) {
        return getFile(uri);
    }
}
