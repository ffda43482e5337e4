/*
 * Loads the list of dynamic packages, picks the CPU ABI, and keeps one preload chain per package
 * name. attachHost wires in a host resource manager, resolves the ABI and parses the resource
 * JSON. Each native-library package found there gets a TransferTask in DynamicProviderBridge
 * storage and is registered in the host's shared store. preloadWithOwner creates or reuses a
 * cached PreloadChain and executes it. validateHostLibrary checks the unpacked host library
 * against the stored size and checksum. Most members read host, so attachHost has to run first.
 */
package com.u3d.webglhost.dynamicres;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.u3d.webglhost.dynamic.base.DynamicResType;
import com.u3d.webglhost.dynamic.base.entity.DynamicPackageInfo;
import com.u3d.webglhost.dynamic.base.entity.DynamicResourceFile;
import com.u3d.webglhost.dynamic.base.entity.DynamicSharedLibraryInfo;
import com.u3d.webglhost.dynamicres.interprocess.DynamicProviderBridge;
import com.u3d.webglhost.dynamicres.interprocess.TransferTask;
import com.u3d.webglhost.dynamicres.preload.DefaultPreloadChain;
import com.u3d.webglhost.dynamicres.preload.LocalPreloadStep;
import com.u3d.webglhost.dynamicres.preload.PreloadChain;
import com.u3d.webglhost.dynamicres.preload.PreloadRequest;
import com.u3d.webglhost.dynamicres.preload.PreloadResourceDispatcher;
import com.u3d.webglhost.dynamicres.preload.PreloadResult;
import com.u3d.webglhost.dynamicres.preload.PreloadState;
import com.u3d.webglhost.dynamicres.shared.OnLoadSharedLibraryListener;
import com.u3d.webglhost.dynamicres.shared.SharedLibraryLoader;
import com.u3d.webglhost.dynamicres.shared.SharedLibraryRegistry;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.runtime.HostError;
import com.u3d.webglhost.runtime.TJException;
import com.u3d.webglhost.util.AbiUtil;
import com.u3d.webglhost.util.AppContext;
import com.u3d.webglhost.util.CharsetUtil;
import com.u3d.webglhost.util.FileContentReader;
import com.u3d.webglhost.util.FileUtils;
import com.u3d.webglhost.util.PathUtil;
import com.u3d.webglhost.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动态资源管理器，负责动态资源的预下载和资源的管理。
 */
public class DynamicResManager {

    /**
     * Keyed by package name. The first preloadWithOwner call for a name builds the chain; later
     * calls reuse it, so their info and downloadEnabled values are ignored.
     */
    private final Map<String, PreloadChain> preloadChains = new ConcurrentHashMap<>();
    /**
     * Null until attachHost. getResourceStore, applyAbiConfig and readResourceJson dereference it
     * without a check.
     */
    private DynamicResourceManager host;
    /**
     * Holds the ABI chosen by resolveAbi and performs the native-library loading that this class
     * delegates.
     */
    private final SharedLibraryLoader sharedLibraries = new SharedLibraryLoader();

    /**
     * 单例
     */
    public static DynamicResManager getInstance() {
        return InstanceHolder.getSingleton();
    }

    /**
     * 单例持有者
     */
    public static final class InstanceHolder {

        /**
         * 单例
         */
        private static final DynamicResManager instance = new DynamicResManager();

        private InstanceHolder() {
        }

        /**
         * 获取单例
         *
         * @return 单例
         */
        public static DynamicResManager getSingleton() {
            return instance;
        }
    }

    /**
     * 构造方法
     */
    private DynamicResManager() {
    }

    /**
     * attach to a resource host
     *
     * @param resManager resource manager
     */
    public void attachHost(@NonNull DynamicResourceManager resManager) {
        // Only the first host is kept. A later call with another manager still re-runs ABI
        // resolution and list loading, but against the first host.
        if (this.host == null) {
            this.host = resManager;
        }

        resolveAbi();

        loadResourceList();
    }

    /**
     * 获取ResourceStore
     *
     * @return the shared storage instance
     */
    public SharedLibraryRegistry getResourceStore() {
        // Throws a NullPointerException if attachHost has not run yet, because host is still null.
        return host.getSharedStore();
    }

    /**
     * 保存动态资源信息
     *
     * @param info 动态资源信息
     */
    private void saveInterprocessInfo(DynamicPackageInfo info) {
        if (info == null) {
            return;
        }

        // Starts from version and name only. fillInterprocessInfo then copies the library's name,
        // size and MD5 into it; the MD5 goes into the path field.
        final TransferTask task = new TransferTask(info.getVersion(), info.getName());
        fillInterprocessInfo(info.getFiles(), task);

        // If a task for this name is already stored and its MD5 matches the new one, the stored
        // last-verified time is kept. Otherwise it stays at the 0 set by fillInterprocessInfo,
        // which forces a full MD5 check in validateHostLibrary.
        if (DynamicProviderBridge.getStorage().containsKey(info.getName())) {
            // keep the stored timestamp when the stored checksum is unchanged
            TransferTask tmpTask = DynamicProviderBridge.getStorage().decodeParcelable(info.getName(), TransferTask.class);
            if (tmpTask != null && tmpTask.getPath().equals(task.getPath())) {
                task.setDownloaded(tmpTask.getDownloaded());
            }
        }

        // Always overwrites the stored entry, so the storage reflects the most recently loaded
        // package list.
        DynamicProviderBridge.getStorage().encode(info.getName(), task);
    }

    /**
     * 重试预加载
     *
     * @param info 包信息
     */
    public void retryPreload(DynamicPackageInfo info) {
        if (info == null) {
            return;
        }

        // Only a chain already created by preloadWithOwner can be retried; unknown names are
        // ignored.
        PreloadChain tmpChain = preloadChains.get(info.getName());
        if (tmpChain == null) {
            return;
        }

        PreloadResult result = tmpChain.getResult();
        if (result == null) {
            return;
        }

        // Applies only after a FAILURE result. The step list is reset to a single
        // LocalPreloadStep, but the chain is not run here; a later preload call on the same name
        // executes it.
        if (result.getState() == PreloadState.FAILURE) {
            tmpChain.getSteps().clear();

            tmpChain.addStep(new LocalPreloadStep());
        }
    }

    /**
     * 设置原生库加载函数。
     *
     * @param loader 内部实现
     */
    public void setNativeLibraryLoader(TJNativeLibraryLoader loader) {
        sharedLibraries.setNativeLibraryLoader(loader);
    }

    /**
     * Returns true only if a config exists, the name starts with "Host_", the suffix is one of
     * three known ABIs, and the config has a non-empty value for it. In that case a copy is
     * registered that uses the config value in place of the fourth constructor argument. On false,
     * loadResourceList registers the original instead, so each package is registered exactly once.
     */
    private boolean applyAbiConfig(DynamicPackageInfo info) {
        TJDynamicConfig config = host.getConfig();
        if (config == null) {
            return false;
        }

        final String packageName = info.getName();
        if (!packageName.startsWith("Host_")) {
            return false;
        }

        String abi = "";
        // "Host_" is five characters long, so this yields the ABI suffix: "Host_x86_64" gives
        // "x86_64". Any other suffix leaves abi empty, and the method returns false.
        switch (packageName.substring(5)) {
            case "arm64-v8a":
                abi = config.getArm64V8a();
                break;
            case "armeabi-v7a":
                abi = config.getArmeabiV7a();
                break;
            case "x86_64":
                abi = config.getX86_64();
                break;
        }
        if (StringUtils.isEmpty(abi)) {
            return false;
        }

        final DynamicPackageInfo abiPackage = new DynamicPackageInfo(
                info.getName(),
                info.getDisplayName(),
                info.getType(),
                abi,
                info.getVersion(),
                info.getSize(),
                info.getMd5(),
                info.getFiles().toArray(new DynamicResourceFile[0])
        );

        // Registered under the same name the original would use, replacing it in the lookup by
        // package name.
        host.getSharedStore().register(abiPackage.getName(), abiPackage);
        return true;
    }

    public boolean validateHostLibrary(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }

        final String abi = getAbi();
        // Builds <unzipDir>/<packageName>/<abi>/libwebglhost.so. For example, "Host_arm64-v8a"
        // with ABI arm64-v8a gives <unzipDir>/Host_arm64-v8a/arm64-v8a/libwebglhost.so.
        final String filePath = getInstance().getHost().getUnzipDir()
                + File.separator + packageName
                + File.separator + abi
                + File.separator + "libwebglhost.so";

        if (!FileUtils.exists(filePath)) {
            ULog.info("Host_Dynamic_Loader", "host native library does not exist");
            return false;
        }

        // The reference size and checksum come from the TransferTask written by
        // saveInterprocessInfo. Without that entry the library cannot be validated.
        if (!DynamicProviderBridge.getStorage().containsKey(packageName)) {
            ULog.warn("Host_Dynamic_Loader", "unable to verify the host native library");
            return false;
        }

        final TransferTask task = DynamicProviderBridge.getStorage().decodeParcelable(packageName, TransferTask.class);
        if (task == null) {
            return false;
        }

        final TJDynamicConfig config = getHost().getConfig();
        // Despite its name, this flag means the config enables caching of verification results.
        final boolean verbose = config != null && config.isVerificationCacheEnabled();
        final long checkedInMillis = task.getDownloaded();
        final long currentTimeMillis = System.currentTimeMillis();
        // True only if the last verification is in the past and less than 86,400,000 ms (24 h)
        // ago. The initial 0 gives a gap far larger than that, so the result is false.
        final boolean checkedInTime = currentTimeMillis > checkedInMillis && (currentTimeMillis - checkedInMillis) < 86400000L; // 24 hours
        final long fileSize = FileUtils.getFileSize(filePath);
        // Name and file size are compared on every call; the MD5 comparison below is conditional.
        boolean valid = packageName.equals(task.getName()) && fileSize == task.getSize();

        // MD5 is recomputed unless caching is on and the last check is recent. A successful check
        // stores the current time, so further calls within 24 h rely on name and size alone.
        if (!verbose || !checkedInTime) {
            valid &= FileUtils.getFileMd5(filePath).equals(task.getPath());
            if (valid) {
                task.setDownloaded(currentTimeMillis);
                DynamicProviderBridge.getStorage().encode(task.getName(), task);
            }
        }

        ULog.verbose("Host_Dynamic_Loader", "host native library is " + (valid ? "valid" : "invalid"));

        return valid;
    }

    /**
     * 预加载。
     *
     * @param info     动态资源信息
     * @param callback 预加载回调
     */
    public void preload(DynamicPackageInfo info, DynamicResCallback callback) {
        // No lifecycle owner, and downloading is enabled for the dispatcher.
        preloadWithOwner(info, callback, null, true);
    }

    /**
     * 预加载。
     *
     * @param info            动态资源信息
     * @param callback        预加载回调
     * @param owner           持有者
     * @param downloadEnabled flag passed to the resource dispatcher
     */
    public void preloadWithOwner(DynamicPackageInfo info, DynamicResCallback callback, LifecycleOwner owner, boolean downloadEnabled) {
        // A null info is reported to the callback, if one is given, as an INVALID_PARAMETER
        // failure; no chain is created.
        if (info == null) {
            if (callback != null) {
                TJException exception = new TJException(HostError.INVALID_PARAMETER.getCode(), "DynamicPackageInfo is null");
                callback.onFailure(exception);
            }

            return;
        }

        PreloadChain chain;
        if (preloadChains.containsKey(info.getName())) {
            chain = preloadChains.get(info.getName());
        } else {
            PreloadRequest request = new PreloadRequest(info);
            // The chain gets this host and a dispatcher fixed to this call's downloadEnabled flag.
            // Both stay with the cached chain for later calls.
            chain = new DefaultPreloadChain(request, host, new PreloadResourceDispatcher(downloadEnabled));
            chain.addStep(new LocalPreloadStep());

            preloadChains.put(info.getName(), chain);
        }

        if (chain == null) {
            ULog.warn("Host_Dynamic_Loader", "Preload chain is null");
            return;
        }
        // Runs on every preload call, including one on a reused chain whose steps retryPreload
        // replaced.
        chain.execute(callback, owner);
    }

    /**
     * 加载原生库。
     *
     * @param info     library info
     * @param listener 回调接口
     */
    public void loadSharedLibrary(DynamicSharedLibraryInfo info, OnLoadSharedLibraryListener listener) {
        sharedLibraries.loadSharedLibrary(info, listener);
    }

    /**
     * Prepare the native library.
     *
     * @param info library info
     * @return true when ready, false otherwise
     */
    public boolean prepareSharedLibrary(DynamicSharedLibraryInfo info) {
        if (info == null) {
            return false;
        }

        // Selects the package entry for the current ABI. An info with no entry for that ABI gives
        // false.
        DynamicPackageInfo packageInfo = info.getPackageInfo(getAbi());
        if (packageInfo == null) {
            return false;
        }

        // Only asks the loader about the package's state; nothing is downloaded or loaded here.
        return sharedLibraries.isPackageLoaded(packageInfo);
    }

    /**
     * 设置内置原生库的路径。
     *
     * @param filename filename of the shared library
     */
    public void setSharedLibraryPath(String filename) {
        // Passes the filename and the application context to the loader's loadNativeLibrary.
        sharedLibraries.loadNativeLibrary(AppContext.context, filename);
    }

    /**
     * 获取动态资源配置宿主。
     *
     * @return the dynamic resource host
     */
    public DynamicResourceManager getHost() {
        return host;
    }

    /**
     * retrieve the essential info for inter-process communications of the given dynamic package
     *
     * @param files  resources included in this package
     * @param target where stores the essential info
     */
    private void fillInterprocessInfo(List<DynamicResourceFile> files, TransferTask target) {
        // Walks nested sub-file lists recursively. The break only exits the current level's loop,
        // so a later libwebglhost.so at an outer level would overwrite the values already set.
        if (files == null || files.isEmpty()) {
            return;
        }

        for (DynamicResourceFile file : files) {
            if (file.hasSubFiles()) {
                fillInterprocessInfo(file.getSubFiles(), target);
            } else if ("libwebglhost.so".equals(file.getName())) {
                target.setUrl(file.getName());
                target.setSize(file.getLength());
                target.setPath(file.getMd5());
                // Resets the verification time, so a new checksum is never treated as recently
                // verified.
                target.setDownloaded(0L);
                break;
            }
        }
    }

    /**
     * Resolve the ABI based on the configuration data
     */
    private void resolveAbi() {
        // The configured preferred ABI wins if it is non-empty. The content-provider
        // "preferred_abi" value is consulted only when there is no config at all. The device's
        // preferred ABI is the fallback in both cases.
        String abi = AbiUtil.getPreferredAbi(); // device preferred ABI is the default

        if (host != null) {
            if (host.getConfig() != null) {
                String abiBackup = abi;
                abi = host.getConfig().getPreferredAbi();
                if (abi == null || abi.isEmpty()) {
                    abi = abiBackup;
                } else {
                    ULog.verbose("Host_Dynamic_Loader", "Detected ABI configured in platform config, ABI=" + abi);
                }
            } else if (host.getContext() != null) {
                String abiBackup = abi;
                abi = DynamicProviderBridge.getDynamicString(host.getContext(), "preferred_abi");
                if (abi == null || abi.isEmpty()) {
                    abi = abiBackup;
                } else {
                    ULog.verbose("Host_Dynamic_Loader", "Detected ABI configured in content provider, ABI=" + abi);
                }
            }
        }

        // The supported list is only logged; the chosen ABI is not checked against it.
        String[] deviceAbis = AbiUtil.getSupportedAbis(); // 设备支持的cpu架构列表
        ULog.info("Host_Dynamic_Loader", "device supported ABIs: " + Arrays.toString(deviceAbis)
                + ", the final ABI selected is " + abi);

        // getAbi reads this value back, and it is used in validateHostLibrary and
        // prepareSharedLibrary paths.
        sharedLibraries.setAbi(abi);
    }

    /**
     * Load the resource configuration JSON file
     */
    private void loadResourceList() {
        String json = readResourceJson();
        // Without JSON nothing is registered, and no TransferTask is stored for this attach.
        if (StringUtils.isEmpty(json)) {
            ULog.warn("Host_Dynamic_Loader", "Failed to read the resource configuration json file");
            return;
        }

        Type type = new TypeToken<List<DynamicPackageInfo>>() {
        }.getType();
        // Parsed as a list of DynamicPackageInfo. Only SO-type entries are saved for interprocess
        // use and registered; other types are skipped.
        List<DynamicPackageInfo> tmpList = new Gson().fromJson(json, type);
        for (DynamicPackageInfo info : tmpList) {
            if (info.getType() == DynamicResType.SO) {
                saveInterprocessInfo(info);

                if (!applyAbiConfig(info)) {
                    host.getSharedStore().register(info.getName(), info);
                }
            }
        }
    }

    /**
     * Retrieve the JSON string from platform configuration, assets folder or file system.
     *
     * @return the JSON string
     */
    private String readResourceJson() {
        // Precedence: inline JSON from the config, then the config's JSON path (which replaces the
        // host's info file name), then that name read from assets or from the file system.
        String configFileName = host.getInfoFileName();

        TJDynamicConfig config = host.getConfig();
        if (config != null) {
            String json = config.getResourceJson();
            if (!StringUtils.isEmpty(json)) {
                ULog.debug("Host_Dynamic_Loader", "retrieveResourceJson from platform");
                return json;
            }

            // Any non-null path replaces the file name, even an empty one, which then triggers the
            // empty-name warning below.
            if (config.getResourceJsonPath() != null) {
                configFileName = config.getResourceJsonPath();
            }
        }

        if (StringUtils.isEmpty(configFileName)) {
            ULog.warn("Host_Dynamic_Loader", "The resource configuration json file is empty");
            return null;
        } else {
            // Asset paths are read in 8192-byte chunks into memory.
            if (PathUtil.isAssetPath(configFileName)) {
                ULog.debug("Host_Dynamic_Loader", "retrieveResourceJson from assets path=" + configFileName);
                String result = "";
                try {
                    InputStream stream = AppContext.context.getAssets().open(configFileName);
                    byte[] bytes;
                    if (stream == null) {
                        bytes = null;
                    } else {
                        ByteArrayOutputStream output;
                        try {
                            output = new ByteArrayOutputStream();
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = stream.read(buffer, 0, 8192)) != -1) {
                                output.write(buffer, 0, read);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // After a read error bytes stay null and result remains the empty
                            // string, which is what gets returned.
                            output = null;
                        } finally {
                            try {
                                // Closed in finally, so the stream is released whether reading
                                // succeeded or failed.
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        bytes = output == null ? null : output.toByteArray();
                    }
                    if (bytes != null) {
                        // no charset is given, so the default one is used
                        if (CharsetUtil.isEmpty((String) null)) {
                            result = new String(bytes);
                        } else {
                            try {
                                result = new String(bytes, (String) null);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }

            ULog.debug("Host_Dynamic_Loader", "retrieveResourceJson from filesystem path=" + configFileName);
            // Any other non-empty name is treated as a file-system path and read as text.
            return FileContentReader.readText(FileUtils.getFile(configFileName), null);
        }
    }

    /**
     * Returns the ABI stored by resolveAbi. Before attachHost, this is whatever the loader holds
     * by default.
     */
    public String getAbi() {
        return sharedLibraries.getAbi();
    }
}
