/*
 * Serves the system.distribution bridge module, which answers two script calls about game
 * subpackages. Both calls read the game's package name and meta info from GameResourceManager.
 * Both check the name with LoadSubpackageUtils.hasSubpackage and then ask SubInstallManager
 * whether the subpackage is installed for this version code. isSubpackageLoaded answers through
 * the request callback. loadSubpackage may start a download and install, and it returns a
 * LoadSubpackageTaskImpl registered with InstanceManager. The outcome of that install reaches the
 * script later through the __onload, __onerror and __onprogress handlers that LoadSubpackageTask
 * registers on the task.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.distribution;

import android.text.TextUtils;

import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.annotationlib.annotation.ModuleExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebaselib.datareport.CommonParamBean;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.ModuleExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeObject;
import com.xiaomi.minigame.gamedownloadlib.bean.AppInfoSetting;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.MigrationInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subdownloadinstall.SubDownloadInstallConfig;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.SubDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.subinstall.SubInstallManager;

import java.util.UUID;

@ModuleExtensionAnnotation
public class Distribution extends ModuleExtension {

    public static final String TAG = "Distribution";

    public static final String MODULE_NAME = "system.distribution";

    public static final String ISSUBPACKAGELOADED_FUNC = "isSubpackageLoaded";
    public static final String LOADSUBPACKAGE_FUNC = "loadSubpackage";

    @Override
    public final Response handleRequest(Request request) {
        String func = request.action;
        switch (func) {
            case ISSUBPACKAGELOADED_FUNC:
                return isSubpackageLoaded(request);
            case LOADSUBPACKAGE_FUNC:
                return loadSubpackage(request);
            default:
                return Response.SUCCESS;
        }
    }

    /**
     * 判断subpackage是否已加载
     */
    private Response isSubpackageLoaded(Request request) {
        // Every outcome goes through request.callback, and the returned Response.SUCCESS only
        // acknowledges the call. The checks run in this order: meta info, empty name, existence.
        // So an empty name with missing meta info takes the 200 branch, not the 202 one.
        SerializeObject data = request.getParams();
        String subPackage = data.optString("subpackage");
        //1、查询游戏信息
        String packageName = GameResourceManager.getInstance().packageName;
        AppMeteInfo appMeteInfo = GameResourceManager.getInstance().appMeteInfo;
        if (appMeteInfo == null || appMeteInfo.getAppInfo() == null) {
            CommonHelpers.q(200, "app mete info is null", request.callback);
            return Response.SUCCESS;
        }
        int gameVersionCode = appMeteInfo.getAppInfo().getAppVersionCode();
        if (TextUtils.isEmpty(subPackage)) {
            CommonHelpers.q(202, "subpackage is not define", request.callback);
            return Response.SUCCESS;
        }
        //2、查询subpackage是否存在
        if (!LoadSubpackageUtils.hasSubpackage(subPackage)) {
            LogUtils.d(TAG, CommonHelpers.j("package =", packageName, " subpackage= ", subPackage, " not exists."));
            CommonHelpers.q(1000, "subpackage not exists", request.callback);
            return Response.SUCCESS;
        }
        //3、判断是否load
        boolean loaded = SubInstallManager.getInstance().checkSubInstall(packageName, subPackage, gameVersionCode);
        // The answer is an object with the single key loaded, true only when SubInstallManager
        // finds the subpackage installed for the current version code.
        JavaSerializeObject serializeObject = new JavaSerializeObject();
        serializeObject.putBoolean("loaded", loaded);
        request.callback.invoke(new Response(serializeObject));
        return Response.SUCCESS;
    }

    /**
     * Here the return value carries the result. Missing meta info returns an error Response with
     * no task. Every other path returns the task, even for an empty or unknown name, so the script
     * can still attach handlers, and its __onerror handler then reports 202 or 1000.
     */
    private Response loadSubpackage(Request request) {
        SerializeObject data = request.getParams();
        String subPackage = data.optString("subpackage");
        //1、查询游戏信息
        String packageName = GameResourceManager.getInstance().packageName;
        AppMeteInfo appMeteInfo = GameResourceManager.getInstance().appMeteInfo;
        if (appMeteInfo == null || appMeteInfo.getAppInfo() == null) {
            return new Response(200, "app mete info is null");
        }
        int gameVersionCode = appMeteInfo.getAppInfo().getAppVersionCode();
        String gameVersionName = appMeteInfo.getAppInfo().getAppVersionName();
        AppInfoSetting setting = appMeteInfo.getSetting();
        MigrationInfo migrationInfo = null;
        if (setting != null && appMeteInfo.getSetting().getSetting() != null && appMeteInfo.getSetting().getSetting().getMigration() != null) {
            migrationInfo = appMeteInfo.getSetting().getSetting().getMigration();
        }
        //2、查询subpackage是否存在
        boolean subpackageExists = !TextUtils.isEmpty(subPackage) && LoadSubpackageUtils.hasSubpackage(subPackage);
        if (!subpackageExists) {
            LogUtils.d(TAG, "subpackage = " + subPackage + " is not valid.");
        }
        final LoadSubpackageTaskImpl impl = new LoadSubpackageTaskImpl(packageName, subPackage);
        if (subpackageExists) {
            //3、判断是否load
            if (!SubInstallManager.getInstance().checkSubInstall(packageName, subPackage, gameVersionCode)) {
                // The download starts only when the subpackage exists and is not installed for
                // this version code. An installed one is only logged, and its __onload handler
                // reports success as soon as it is registered.
                if (impl.installListener == null) {

                    impl.installListener = impl.new InstallResultListenerImpl();
                    // The random id is the key under which SubDownloadInstallManager holds the
                    // listener, and the same id is used later to unregister it.
                    impl.installTaskId = UUID.randomUUID().toString();
                    SubDownloadInstallConfig.Builder builder = new SubDownloadInstallConfig.Builder();
                    builder.setPackageName(packageName);
                    builder.setGameVersionCode(gameVersionCode);
                    builder.setGameVersionName(gameVersionName);
                    builder.setMigrationInfo(migrationInfo);
                    SubpackageInfo subpackageInfo = null;
                    AppMeteInfo mete = GameResourceManager.getInstance().appMeteInfo;
                    // Matches by exact name in the meta info's srpk list only; unlike
                    // hasSubpackage, there is no manifest fallback here.
                    if (mete != null && mete.getAppInfo() != null && mete.getAppInfo().getSrpkInfos() != null) {
                        for (SubpackageInfo info : mete.getAppInfo().getSrpkInfos()) {
                            String name = info.getName();
                            if (TextUtils.equals(impl.subpackageName, name)) {
                                subpackageInfo = info;
                                break;
                            }
                        }
                    }
                    if (subpackageInfo == null) {
                        // This error goes through the loadSubpackage request's own callback, not
                        // the task's __onerror handler, and no download starts.
                        LoadSubpackageTaskImpl.sendError(request, 1000, "subpackage not exists");
                    } else {
                        CommonParamBean commonParamBean = GameResourceManager.getInstance().getCommonParamBean();
                        AppMeteInfo currentMeteInfo = GameResourceManager.getInstance().appMeteInfo;
                        // The plan id falls back to 0 when the meta info read just above is null.
                        ParamInfo paramInfo = new ParamInfo(GameResourceManager.getInstance().sourceJson, commonParamBean.getLaunchDeeplink(), commonParamBean.getLaunchChannelId(), commonParamBean.getLaunchPkgName(), commonParamBean.getLaunchType(), commonParamBean.getHostProcessStatus(), commonParamBean.getHostSessionId(), commonParamBean.getExpId(), "fast_play_download", null, currentMeteInfo == null ? 0L : currentMeteInfo.getPlanId());
                        // The listener forwards each event only to the handlers stored in the
                        // task's pendingRequests at the moment the event fires.
                        SubDownloadInstallManager.getInstance().startSubDownloadInstall(builder.buildOtherSubConfig(subpackageInfo), paramInfo, impl.installTaskId, impl.installListener);
                    }
                }
            } else {
                LogUtils.d(TAG, "subpackage = " + subPackage + " has installed.");
            }
        }
        // Registers the task with InstanceManager, where LoadSubpackageTask looks it up by the
        // request's instance id.
        return new Response(InstanceManager.getInstance().addInstance(impl).toSerializeObject());
    }

    @Override
    public final String getModuleName() {
        return MODULE_NAME;
    }
}
