/*
 * Defers one of several unrelated jobs behind a single Runnable: the int type picks the job, and
 * the four Object fields are reinterpreted for each case. run casts them without checking, so a
 * caller must fill each field with the type that the chosen case expects. Type 1 copies an rpk
 * from a content Uri into the cache directory and resolves it. It then either reports a debug
 * install config at once or queues a type 2 instance on the IO executor. That type 2 instance
 * extracts the inner rpk from the same archive and reports through the same callback. The other
 * types collect bundles, update a message accept type, run a custom script, or restyle a copy-text
 * preference row.
 */
package com.u3d.webglhost;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.preference.PreferenceViewHolder;

import com.miui.webkit_api.ValueCallback;
import com.u3d.webglhost.customCommand.CustomCommand;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedebuggerlib.DebugService;
import com.xiaomi.minigame.gamedebuggerlib.RpkInstallCallback;
import com.xiaomi.minigame.gamedownloadlib.bean.subinstall.SubInstallConfig;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgCacheManager;
import com.xiaomi.minigame.gameplatformlib.settings.ui.view.CopyTextPreference;
import com.xiaomi.minigame.gameruntimelib.handle.unity.UnityRuntimeHandle;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import miuix.flexible.template.IHyperCellTemplate;
import miuix.flexible.view.HyperCellLayout;
import miuix.preference.flexible.AbstractBaseTemplate;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object data;
    public final Object text;
    public final Object extra;

    /**
     * Generic constructor: the type comes first and the four objects fill target, data, text and
     * extra in that order.
     */
    public DispatchRunnable(int i, Object obj, Object obj2, Object obj3, Object obj4) {
        this.type = i;
        this.target = obj;
        this.data = obj2;
        this.text = obj3;
        this.extra = obj4;
    }

    /**
     * Builds the type 2 extraction job with the fields where case 2 reads them: the archive as
     * target, the manifest as data, the package name as text and the callback as extra.
     */
    public DispatchRunnable(DebugService debugService, String str, File file, ManifestAppInfo manifestAppInfo, RpkInstallCallback callback) {
        this.type = 2;
        this.text = str;
        this.target = file;
        this.data = manifestAppInfo;
        this.extra = callback;
    }

    /**
     * Here the type is the last argument, and the Comparable lands in data while the String goes
     * to text.
     */
    public DispatchRunnable(Object obj, String str, Comparable comparable, Object obj2, int i) {
        this.type = i;
        this.target = obj;
        this.text = str;
        this.data = comparable;
        this.extra = obj2;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                // For type 0, data must hold a Bundle array, text a String and extra a
                // CountDownLatch.
                Host.collectBundles((Host) this.target, (Bundle[]) this.data, (String) this.text, (CountDownLatch) this.extra);
                return;
            case 1: {
                // 将 Uri 指向的 rpk 复制到缓存目录后解析
                DebugService debugService = (DebugService) this.target;
                String sPackageName = (String) this.text;
                Uri uri = (Uri) this.data;
                RpkInstallCallback callback = (RpkInstallCallback) this.extra;
                File rpkFile = null;
                // If the package name or the Uri is missing, rpkFile stays null and the callback
                // receives (null, null).
                if (!TextUtils.isEmpty(sPackageName) && uri != null) {
                    File tempFile = null;
                    InputStream openInputStream = null;
                    boolean saved = false;
                    try {
                        // The package name is the temp-file prefix, so per File.createTempFile it
                        // must be at least three characters long.
                        tempFile = File.createTempFile(sPackageName, ".rpk", debugService.getCacheDir());
                        openInputStream = debugService.getContentResolver().openInputStream(uri);
                        FileUtils.saveToFile(openInputStream, tempFile);
                        // saved is set only after the whole copy succeeds, so a partially written
                        // temp file is deleted below instead of being resolved.
                        saved = true;
                    } catch (IOException e) {
                        LogUtils.e("DebugService", "an exception occurred while copy rpkFile, check, install process has been abort!!!", e);
                    } finally {
                        FileUtils.closeQuietly(openInputStream);
                    }
                    if (saved) {
                        rpkFile = tempFile;
                    } else if (tempFile != null) {
                        FileUtils.deleteFiles(tempFile);
                    }
                }
                if (rpkFile == null) {
                    callback.onResult(null, null);
                } else {
                    // The pair is read as a Boolean flag plus a ManifestAppInfo; a null pair or a
                    // null element falls through to the (null, null) result further down.
                    Pair pair = DebugService.resolveRpkPath(rpkFile, false);
                    if (pair != null && pair.first != null && pair.second != null) {
                        ManifestAppInfo manifestAppInfo = (ManifestAppInfo) pair.second;
                        // The subpackage entry describes the cached copy by its absolute path and
                        // byte length under the name "base".
                        SubpackageInfo subpackageInfo = new SubpackageInfo(rpkFile.getAbsolutePath(), null, rpkFile.length(), "base", null, null, true);
                        // A false flag means the cached copy is installed directly, so the config
                        // points its archive path at that same file.
                        if (!((Boolean) pair.first)) {
                            callback.onResult(manifestAppInfo, new SubInstallConfig.Builder().setPackageName(sPackageName)
                                    .setGameVersionCode(manifestAppInfo.getVersionCode())
                                    .setGameVersionName(manifestAppInfo.getVersionName())
                                    .setSubpackageInfo(subpackageInfo)
                                    .setArchiveFilePath(rpkFile.getAbsolutePath())
                                    .setAppInfoPlugins(null)
                                    .setMigrationInfo(null)
                                    .buildDebugConfig());
                            return;
                        }
                        // 整包需要先解出子 rpk，放入 IO 队列处理
                        Executors.io().execute(new DispatchRunnable(debugService, sPackageName, rpkFile, manifestAppInfo, callback));
                        return;
                    }
                    callback.onResult(null, null);
                }
                return;
            }
            case 2: {
                // 从整包中解出对应包名的 rpk
                String sPackageName = (String) this.text;
                // A missing package name or manifest skips extraction, and the callback gets the
                // manifest (possibly null) with a null config.
                boolean isEmpty = TextUtils.isEmpty(sPackageName);
                RpkInstallCallback callback2 = (RpkInstallCallback) this.extra;
                ManifestAppInfo manifestAppInfo4 = (ManifestAppInfo) this.data;
                if (!isEmpty) {
                    File file2 = (File) this.target;
                    if (manifestAppInfo4 != null) {
                        ZipFile zipFile = null;
                        InputStream inputStream = null;
                        OutputStream outputStream = null;
                        try {
                            zipFile = new ZipFile(file2);
                            // The inner rpk is looked up at the archive root by name; for example,
                            // package "abc" looks for entry "abc.rpk".
                            ZipEntry entry = zipFile.getEntry(sPackageName + ".rpk");
                            // Each early return inside the try still runs the finally block, so
                            // the zip and any open streams are closed.
                            if (entry == null) {
                                callback2.onResult(manifestAppInfo4, null);
                                return;
                            }
                            inputStream = zipFile.getInputStream(entry);
                            String parent = file2.getParent();
                            // getParent returns null for a bare file name, which isEmpty treats as
                            // empty, so extraction needs a directory to write beside the archive.
                            if (TextUtils.isEmpty(parent)) {
                                callback2.onResult(manifestAppInfo4, null);
                                return;
                            }
                            // The millisecond suffix gives each extraction its own name, for
                            // example "abc_install_<millis>.rpk" in the archive's directory.
                            File installFile = new File(parent, sPackageName + "_install_" + System.currentTimeMillis() + ".rpk");
                            // A leftover file with the same name must be removable; otherwise the
                            // job reports a null config rather than appending to it.
                            if (installFile.exists() && !installFile.delete()) {
                                callback2.onResult(manifestAppInfo4, null);
                                return;
                            }
                            outputStream = new BufferedOutputStream(new FileOutputStream(installFile));
                            byte[] buffer = new byte[4096];
                            int read;
                            // Copies in 4096-byte chunks until read returns -1 at the end of the
                            // entry.
                            while ((read = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, read);
                            }
                            // Flushing before length() makes the recorded size include the bytes
                            // still held in the BufferedOutputStream.
                            outputStream.flush();
                            SubpackageInfo subpackageInfo = new SubpackageInfo(installFile.getAbsolutePath(), null, installFile.length(), "base", null, null, true);
                            callback2.onResult(manifestAppInfo4, new SubInstallConfig.Builder().setPackageName(sPackageName)
                                    .setGameVersionCode(manifestAppInfo4.getVersionCode())
                                    .setGameVersionName(manifestAppInfo4.getVersionName())
                                    .setSubpackageInfo(subpackageInfo)
                                    .setArchiveFilePath(installFile.getAbsolutePath())
                                    .setAppInfoPlugins(null)
                                    .setMigrationInfo(null)
                                    .buildDebugConfig());
                        } catch (IOException e) {
                            // On an I/O failure the manifest is still reported, but with a null
                            // config, which the caller can tell apart from success.
                            LogUtils.e("DebugService", "cannot create unzip rpk file while it is separate pkg", e);
                            callback2.onResult(manifestAppInfo4, null);
                        } finally {
                            // 释放所有文件流
                            if (zipFile != null) {
                                FileUtils.closeQuietly(zipFile);
                            }
                            if (inputStream != null) {
                                FileUtils.closeQuietly(inputStream);
                            }
                            if (outputStream != null) {
                                FileUtils.closeQuietly(outputStream);
                            }
                        }
                        return;
                    }
                }
                callback2.onResult(manifestAppInfo4, null);
                return;
            }
            case 3:
                // Any exception from the store is logged and swallowed, so this job never throws
                // on the executor thread that runs it.
                try {
                    ((MsgCacheManager) this.target).store.updateAcceptType((String) this.text, (String)
                            this.data, (String) this.extra);
                } catch (Exception e) {
                    Log.e("MsgCacheManager", "update message accept type error: ", e);
                }
                return;
            case 4:
                // The script runs synchronously on whatever thread executes this runnable; data
                // must be the CustomCommand, text the script and extra the ValueCallback.
                UnityRuntimeHandle.deliverScriptResult(((CustomCommand) this.data).runCustomScriptSync((String) this.text),
                        (ValueCallback) this.extra);
                return;
            default:
                // 处理名称属性名称
                CopyTextPreference copyTextPreference = (CopyTextPreference) this.target;
                View view = (View) this.data;
                if (view instanceof TextView) {
                    // The title's layout params must be LinearLayout params, or this cast throws;
                    // the view then gets a 2 dp right margin.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.rightMargin = DisplayUtil.dp2px(copyTextPreference.getContext(), 2.0f);
                    view.setLayoutParams(layoutParams);
                    view.requestLayout();
                }
                // 处理复制按钮
                View view2 = (View) this.text;
                PreferenceViewHolder preferenceViewHolder = (PreferenceViewHolder) this.extra;
                // An ImageView gets the copy icon, a 20 dp by 20 dp box and is made visible.
                if (view2 instanceof ImageView) {
                    ((ImageView) view2).setImageDrawable(AppCompatResources.getDrawable(copyTextPreference.getContext(),
                          com.xiaomi.minigame.gameplatformlib.R.drawable.icon_copy));
                    // 重置布局参数
                    ViewGroup.LayoutParams layoutParam = view2.getLayoutParams();
                    layoutParam.width = DisplayUtil.dp2px(copyTextPreference.getContext(), 20.0f);
                    layoutParam.height = DisplayUtil.dp2px(copyTextPreference.getContext(), 20.0f);
                    view2.setLayoutParams(layoutParam);
                    view2.setVisibility(View.VISIBLE);

                    // Layout is requested on the button, the row and the button's parent so the
                    // new size reaches every level of the hierarchy.
                    view2.requestLayout();//处理View 布局层级
                    preferenceViewHolder.itemView.requestLayout(); // 处理ItemView 布局层级
                    if (view2.getParent() != null) {
                        view2.getParent().requestLayout(); // 处理外部容器布局层级
                    }
                } else if (copyTextPreference.getOnPreferenceClickListener() != null && view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                    view2.requestLayout();
                    preferenceViewHolder.itemView.requestLayout(); // 处理ItemView 布局层级
                    if (view2.getParent() != null) {
                        view2.getParent().requestLayout(); // 处理外部容器布局层级
                    }
                }
                // 刷新 HyperCellLayout 模板布局
                View itemView = preferenceViewHolder.itemView;
                // After the child changes, a HyperCellLayout row whose template is an
                // AbstractBaseTemplate has the template's layout applied again.
                if (itemView instanceof HyperCellLayout) {
                    IHyperCellTemplate template = ((HyperCellLayout) itemView).getTemplate();
                    if (template instanceof AbstractBaseTemplate) {
                        ((AbstractBaseTemplate) template).refreshLayout((HyperCellLayout) itemView);
                    }
                }
                return;
        }
    }
}
