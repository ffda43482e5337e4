package com.xiaomi.minigame.gamebridgelib.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.datareport.CommonParamBean;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebridgelib.GameResourceFactory;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamebridgelib.storage.LocalStorage;
import com.xiaomi.minigame.gamebridgelib.view.BaseGameRootView;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * The game this process runs (one per game process): its package, metadata, launch source,
 * activity, root view, local storage and files. The game activity binds it by setting the fields
 * (pkgName or packageName, appMeteInfo, source, activityRef...).
 * <p>
 * Callers read several fields that hold the same value under other names: the package name also
 * as mPackageName, gamePackageName, gameId, appId, tmpFileDir, context and dataDirectory (or
 * miuiWebViewPkgName when set), the metadata as gameInfo, the source as currentSource and
 * gameSource, its JSON as launchSource. getInstance() brings these copies, the activity
 * (gameActivity), whether it is in the foreground, and the instance id of the bound game up to
 * date before handing the manager out.
 */
public class GameResourceManager {
    private static final GameResourceManager INSTANCE = new GameResourceManager();

    public String pkgName;
    public String packageName;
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

    public String mPackageName;
    public String gamePackageName;
    public String gameId;
    public String appId;
    public String tmpFileDir;
    public String context;
    public String dataDirectory;
    /**
     * The installed package's directory.
     */
    public String rootPath;
    /**
     * A new id each time another game is bound.
     */
    public String gameInstanceId;
    public AppMeteInfo gameInfo;
    public Source currentSource;
    public Source gameSource;
    public String launchSource;
    public Activity gameActivity;
    public boolean isForeground;

    private String boundPackage;
    private GameResourceFactory resourceFactory;

    public static GameResourceManager getInstance() {
        INSTANCE.refresh();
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

    private synchronized void refresh() {
        String bound = boundPackage;
        if (!TextUtils.equals(pkgName, boundPackage)) {
            bound = pkgName;
        } else if (!TextUtils.equals(packageName, boundPackage)) {
            bound = packageName;
        }
        if (!TextUtils.equals(bound, boundPackage) || gameInstanceId == null) {
            boundPackage = bound;
            pkgName = packageName = mPackageName = gamePackageName = bound;
            gameId = appId = tmpFileDir = context = bound;
            rootPath = bound == null ? null : GamePathUtils.getGameAppResourceDir(bound).getAbsolutePath();
            gameInstanceId = UUID.randomUUID().toString();
            resourceFactory = null;
        }
        dataDirectory = miuiWebViewPkgName != null ? miuiWebViewPkgName : packageName;
        gameInfo = appMeteInfo;
        currentSource = source;
        gameSource = source;
        launchSource = sourceJson;
        gameActivity = activityRef == null ? null : activityRef.get();
        isForeground = gameActivity instanceof LifecycleOwner
                && ((LifecycleOwner) gameActivity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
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
        if (resourceFactory == null) {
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
