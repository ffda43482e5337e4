/*
 * Holds the settings and shared services for dynamic resource loading and is built only through
 * its Builder. The Builder collects optional values, fills in defaults for any left unset, copies
 * everything into a new manager through private chained setters, and then publishes the preferred
 * ABI to the content provider. The downloader, info store and state store are created lazily on
 * first request, the two stores through the configured LocalResourceProvider.
 */
package com.u3d.webglhost.dynamicres;

import android.content.Context;

import androidx.annotation.NonNull;

import com.u3d.webglhost.dynamicres.download.Downloader;
import com.u3d.webglhost.dynamicres.download.OkHttpDownloader;
import com.u3d.webglhost.dynamicres.interprocess.DynamicProviderBridge;
import com.u3d.webglhost.dynamicres.local.LocalResourceFactory;
import com.u3d.webglhost.dynamicres.local.LocalResourceProvider;
import com.u3d.webglhost.dynamicres.local.ResourceInfoStore;
import com.u3d.webglhost.dynamicres.local.ResourceStateStore;
import com.u3d.webglhost.dynamicres.shared.DefaultSharedLibraryRegistry;
import com.u3d.webglhost.dynamicres.shared.SharedLibraryRegistry;
import com.u3d.webglhost.util.AppContext;
import com.u3d.webglhost.util.PathUtil;
import com.u3d.webglhost.util.StringUtils;

import java.io.File;

/**
 * ===========================< 动态资源管理类>===========================
 * <p>
 * 通过 {@link Builder} 创建
 */
public class DynamicResourceManager {
    public static final String TAG = "Host_Dynamic_Loader";
    private boolean enabled;
    private String resourceDir;
    private String unzipDir;
    private String infoFileName;
    private Context context;
    private SharedLibraryRegistry sharedStore;
    private LocalResourceProvider localFactory;
    private ResourceInfoStore localCache;
    private ResourceStateStore resourceState;
    private TJDynamicConfig config;

    // 通用配置 ====>
    public static final String PREFIX = "Host_";
    public static final String RESOURCE_DIR_NAME = "host_dynamic_resource";
    public static final String RESOURCE_STATE_DIR_NAME = "host_dynamic_resource_state";
    public static final int NO_VALUE = -1;

    // Downloader 单例
    private Downloader downloader;

    /**
     * Synchronized so that concurrent first calls share one OkHttpDownloader instead of each
     * creating its own.
     */
    public synchronized Downloader getDownloader() {
        if (downloader == null) {
            downloader = new OkHttpDownloader();
        }
        return downloader;
    }

    /**
     * Private so that instances come only from Builder.build, which guarantees the defaults have
     * been filled in.
     */
    private DynamicResourceManager() {

    }

    public static class Builder {
        private final Context context;
        private String infoFileName;
        private String unzipDir;
        private String resourceDir;
        private boolean enabled;
        private SharedLibraryRegistry sharedStore;
        private LocalResourceProvider localFactory;
        private TJDynamicConfig config;

        public static Builder create(@NonNull Context context) {
            return new DynamicResourceManager.Builder(context);
        }

        private Builder(Context context) {
            // Only the application context is kept, so the builder and the manager never hold on
            // to an Activity.
            this.context = context.getApplicationContext();
        }

        public Builder setInfoFileName(String infoFileName) {
            this.infoFileName = infoFileName;
            return this;
        }

        public Builder setUnzipDir(String unzipDir) {
            this.unzipDir = unzipDir;
            return this;
        }

        public Builder setResourceDir(String resourceDir) {
            this.resourceDir = resourceDir;
            return this;
        }

        public DynamicResourceManager.Builder setSharedStore(SharedLibraryRegistry sharedStore) {
            this.sharedStore = sharedStore;
            return this;
        }

        public DynamicResourceManager.Builder setLocalFactory(LocalResourceProvider localFactory) {
            this.localFactory = localFactory;
            return this;
        }

        public DynamicResourceManager.Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setConfig(TJDynamicConfig config) {
            this.config = config;
            return this;
        }

        /**
         * Runs before any value is copied, so the manager never receives a null registry, factory,
         * info file name or directory; enabled and config are not defaulted, so enabled stays
         * false and config may stay null.
         */
        private void prepareDefaults() {
            // 如果没有设置 ------------------------------------>
            if (sharedStore == null) {
                sharedStore = new DefaultSharedLibraryRegistry();
            }
            // 如果没有设置 --------------------------------------->
            if (StringUtils.isEmpty(infoFileName)) {
                infoFileName = "dynamic_res_info.json";
            }
            // 如果没有设置 ------------>
            if (StringUtils.isEmpty(resourceDir)) {
                // The directory defaults come from AppContext.context rather than the builder's
                // context, giving for example "<filesDir>/host_dynamic" for resources and
                // "<filesDir>/host_dynamic_unzip" for extracted files.
                resourceDir = PathUtil.getPath(AppContext.context.getFilesDir()) + File.separator
                        + "host_dynamic";
            }
            if (StringUtils.isEmpty(unzipDir)) {
                unzipDir = PathUtil.getPath(AppContext.context.getFilesDir()) + File.separator
                        + "host_dynamic_unzip";
            }
            // 如果没有设置 --------------------------------------->
            if (localFactory == null) {
                localFactory = new LocalResourceFactory();
            }
        }

        /**
         * Writes config.getPreferredAbi() under PREFERRED_ABI through the provider bridge so it is
         * stored in the provider's preferences; without a config nothing is written.
         */
        private void applyPreferredAbi() {
            if (config != null) {
                DynamicProviderBridge.putDynamicString(context, TJDynamicContentProvider.PREFERRED_ABI,
                        config.getPreferredAbi());
            }
        }

        public DynamicResourceManager build() {
            prepareDefaults();

            DynamicResourceManager manager = new DynamicResourceManager();
            manager.setContext(context)
                    .setInfoFileName(infoFileName)
                    .setResourceDir(resourceDir)
                    .setUnzipDir(unzipDir)
                    .setEnabled(enabled)
                    .setSharedStore(sharedStore)
                    .setLocalFactory(localFactory)
                    .setConfig(config);

            // Runs after the manager is built, so a failure here is raised from build() after the
            // manager has been set up.
            applyPreferredAbi();

            return manager;
        }
    }

    public String getResourceDir() {
        return resourceDir;
    }

    /**
     * Downloaded packages are saved in the resource folder.
     */
    public String getDownloadPath() {
        // Same value as getResourceDir, because downloads and resources share one directory.
        return resourceDir;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SharedLibraryRegistry getSharedStore() {
        return sharedStore;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Created on first call from localFactory and then reused; localFactory is never null after
     * build, because prepareDefaults fills it in.
     */
    public synchronized ResourceInfoStore getLocalCache() {
        if (localCache == null) {
            localCache = localFactory.getInfoStore();
        }
        return localCache;
    }

    /**
     * Lazy and synchronized in the same way as getLocalCache, using the factory's state store.
     */
    public synchronized ResourceStateStore getResourceState() {
        if (resourceState == null) {
            resourceState = localFactory.getStateStore();
        }
        return resourceState;
    }

    public TJDynamicConfig getConfig() {
        return config;
    }

    private DynamicResourceManager setContext(Context context) {
        this.context = context;
        return this;
    }

    private DynamicResourceManager setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    private DynamicResourceManager setResourceDir(String resourceDir) {
        this.resourceDir = resourceDir;
        return this;
    }

    private DynamicResourceManager setUnzipDir(String unzipDir) {
        this.unzipDir = unzipDir;
        return this;
    }

    private DynamicResourceManager setInfoFileName(String infoFileName) {
        this.infoFileName = infoFileName;
        return this;
    }

    private DynamicResourceManager setSharedStore(SharedLibraryRegistry sharedStore) {
        this.sharedStore = sharedStore;
        return this;
    }

    private DynamicResourceManager setLocalFactory(LocalResourceProvider localFactory) {
        this.localFactory = localFactory;
        return this;
    }

    private DynamicResourceManager setConfig(TJDynamicConfig config) {
        this.config = config;
        return this;
    }

    public String getInfoFileName() {
        return infoFileName;
    }

    public String getUnzipDir() {
        return unzipDir;
    }
}
