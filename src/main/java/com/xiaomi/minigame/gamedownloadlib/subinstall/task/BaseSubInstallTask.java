/*
 * Runs one install job and reports it to remote listeners registered under string keys. install()
 * moves the state from IDLE to RUNNING, then to SUCCESS or FAILURE, or back to IDLE when cancel()
 * has set the flag. Each state change goes through notifyListeners, which also drops the listeners
 * once the job ends. registerListener replays the current state to a late listener, so joining a
 * running or finished task still gives it the events it missed. unpack and installPlugins do the
 * file work and return an error string or null, and only a successful, uncancelled run writes the
 * install record.
 */
package com.xiaomi.minigame.gamedownloadlib.subinstall.task;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.AppInfoPluginDesc;
import com.xiaomi.minigame.gamebaselib.bean.AppInfoPlugins;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.downloadfile.DownloadFileConfig;
import com.xiaomi.minigame.gamedownloadlib.bean.event.InstallFinishEvent;
import com.xiaomi.minigame.gamedownloadlib.bean.subinstall.SubInstallConfig;
import com.xiaomi.minigame.gamedownloadlib.database.DownloadInstallDatabase;
import com.xiaomi.minigame.gamedownloadlib.downloadfile.task.DownloadFileState;
import com.xiaomi.minigame.gamedownloadlib.downloadfile.task.DownloadFileTask;
import com.xiaomi.minigame.gamedownloadlib.subinstall.ISubInstallInterface;
import com.xiaomi.minigame.gamedownloadlib.table.AppInstallStateTable;
import com.xiaomi.minigame.gamedownloadlib.utils.ZipUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Installs one downloaded package archive (.rpk, a zip) into the game's resource directory: the
 * whole package, base or main.separate into the game root, any other sub-package under its root.
 * A separate main package also gets its engine plugins, each downloaded to the common archive and
 * unpacked at its path. The install is then recorded (main.separate as "base", which is what
 * checkSubInstall looks up) and InstallFinishEvent is posted.
 */
public class BaseSubInstallTask {
    private static final String TAG = "BaseSubInstallTask";

    private enum State {IDLE, RUNNING, SUCCESS, FAILURE}

    public final SubInstallConfig config;
    public final ParamInfo paramInfo;
    /**
     * Key to listener, guarded by this monitor; listeners are only called through the copy made in
     * notifyListeners.
     */
    private final HashMap<String, ISubInstallInterface> listeners = new HashMap<>();
    private volatile State state = State.IDLE;
    private volatile String errorMsg;
    /**
     * Set by cancel and checked before unpack, between plugins and after unpack; install resets it
     * to false when it reports the cancel.
     */
    private volatile boolean cancelled;

    /**
     * Lets notifyListeners apply one callback to each listener and catch its RemoteException per
     * listener.
     */
    private interface ListenerCall {
        void call(ISubInstallInterface listener) throws RemoteException;
    }

    public BaseSubInstallTask(SubInstallConfig config, ParamInfo paramInfo) {
        this.config = config;
        this.paramInfo = paramInfo;
    }

    /**
     * Replays the current state, then keeps the listener while the task is idle or running. An
     * empty key gets the replay only.
     */
    public final void registerListener(final String key, final ISubInstallInterface listener) {
        if (listener == null) {
            return;
        }
        State tempState;
        String tempErrorMsg;
        synchronized (this) {
            tempState = state;
            tempErrorMsg = errorMsg;
        }
        // The replay happens outside the lock so a slow remote call does not hold the task. An
        // IDLE task replays nothing, and a listener whose replay throws is taken as gone and is
        // not kept.
        try {
            if (tempState == State.RUNNING) {
                listener.installStart();
            } else if (tempState == State.SUCCESS) {
                listener.installSuccess();
            } else if (tempState == State.FAILURE) {
                listener.installFail(tempErrorMsg);
            }
        } catch (RemoteException e) {
            return;
        }
        // The state is checked again because the task may have ended between the two locked
        // blocks. An ended task keeps no listener, since no further event would come.
        synchronized (this) {
            if ((state != State.IDLE && state != State.RUNNING) || TextUtils.isEmpty(key)) {
                return;
            }
            listeners.put(key, listener);
            // A null binder leaves the listener kept without a death link, while a binder that is
            // already dead is removed at once.
            final IBinder binder = listener.asBinder();
            if (binder == null) {
                return;
            }
            if (!binder.isBinderAlive()) {
                listeners.remove(key);
                return;
            }
            try {
                // When the remote side dies, its entry is dropped so that notifyListeners stops
                // calling it.
                binder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        unregisterListener(key);
                        binder.unlinkToDeath(this, 0);
                    }
                }, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final synchronized void unregisterListener(String key) {
        listeners.remove(key);
    }

    /**
     * Sets the state, then calls each listener outside the lock; with clear the listeners are
     * dropped afterwards, as after an ending event.
     */
    private void notifyListeners(State newState, String error, boolean clear, ListenerCall call) {
        HashMap<String, ISubInstallInterface> copy;
        // Listeners are called outside this lock because RemoveTaskListener takes the set's
        // monitor. SubInstallTaskSet.startSubInstall holds that monitor and then takes this one in
        // registerListener, so calling listeners under this lock could deadlock.
        synchronized (this) {
            state = newState;
            errorMsg = error;
            copy = new HashMap<>(listeners);
            if (clear) {
                listeners.clear();
            }
        }
        // Listeners that threw are removed after the loop; when clear is set they are already
        // gone.
        ArrayList<String> dead = new ArrayList<>();
        for (Map.Entry<String, ISubInstallInterface> entry : copy.entrySet()) {
            try {
                call.call(entry.getValue());
            } catch (RemoteException e) {
                dead.add(entry.getKey());
            }
        }
        synchronized (this) {
            for (String key : dead) {
                listeners.remove(key);
            }
        }
    }

    /**
     * Asks the install to stop. The unpacking in progress finishes, but nothing is recorded and
     * the listeners get cancel instead of a result.
     */
    public final void cancel() {
        synchronized (this) {
            // A task that has already succeeded or failed ignores the request.
            if (state != State.RUNNING && state != State.IDLE) {
                return;
            }
            cancelled = true;
        }
    }

    private synchronized boolean isCancelled() {
        return cancelled;
    }

    /**
     * Runs the install on the calling thread.
     */
    public final void install() {
        synchronized (this) {
            if (state != State.IDLE) {
                return;
            }
        }
        // A cancel that came before the start ends the task without unpacking: the flag is reset,
        // the state stays IDLE and the listeners get cancel.
        if (isCancelled()) {
            cancelled = false;
            notifyListeners(State.IDLE, null, true, ISubInstallInterface::cancel);
            return;
        }
        notifyListeners(State.RUNNING, null, false, ISubInstallInterface::installStart);
        String error = unpack();
        // unpack is not interrupted; the flag is only read once it returns, so files already
        // unpacked stay but no record is written.
        if (isCancelled()) {
            LogUtils.i(TAG, config.getPackageName() + " install cancelled");
            cancelled = false;
            notifyListeners(State.IDLE, null, true, ISubInstallInterface::cancel);
            return;
        }
        if (error != null) {
            LogUtils.e(TAG, config.getPackageName() + " install fail: " + error);
            notifyListeners(State.FAILURE, error, true, listener -> listener.installFail(error));
            return;
        }
        SubpackageInfo info = config.getSubpackageInfo();
        // Example: with no sub-package info the record is "base". A sub-package named
        // "main.separate" is recorded as "base" while the event still carries "main.separate", and
        // "sub1" is recorded and posted as "sub1".
        String subName = info == null ? "base" : info.getName();
        String recordName = TextUtils.equals(subName, "main.separate") ? "base" : subName;
        DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication()).getAppInstallStateTableDao()
                .insertAndUpdate(new AppInstallStateTable(config.getPackageName(), recordName, config.getGameVersionCode()));
        EventBus.getDefault().post(new InstallFinishEvent(config.getPackageName(), subName, paramInfo));
        LogUtils.i(TAG, config.getPackageName() + "_" + subName + " install success");
        notifyListeners(State.SUCCESS, null, true, ISubInstallInterface::installSuccess);
    }

    /**
     * Returns null on success, else the reason of the failure.
     */
    private String unpack() {
        if (TextUtils.isEmpty(config.getArchiveFilePath()) || !new File(config.getArchiveFilePath()).isFile()) {
            return "archive not found: " + config.getArchiveFilePath();
        }
        File gameDir = GamePathUtils.getGameAppResourceDir(config.getPackageName());
        SubpackageInfo info = config.getSubpackageInfo();
        File targetDir = gameDir;
        // Example: a sub-package with root "sub1/" unpacks to gameDir/sub1, while a main name or
        // an empty root unpacks into gameDir itself.
        if (info != null && !isMainSub(info.getName()) && !TextUtils.isEmpty(info.getRoot())) {
            targetDir = new File(gameDir, info.getRoot());
        }
        if (!ZipUtils.unzip(new File(config.getArchiveFilePath()), targetDir)) {
            return "unzip failed: " + config.getArchiveFilePath();
        }
        // Plugins are installed only for a SEPARATE_PACKAGE config, and they go under gameDir, not
        // under the sub-package target.
        if (config.getType() == SubInstallConfig.Type.SEPARATE_PACKAGE) {
            return installPlugins(gameDir);
        }
        return null;
    }

    /**
     * The three names that denote the main package, whose root is ignored when choosing the target
     * directory.
     */
    private static boolean isMainSub(String subName) {
        return TextUtils.equals(subName, "venus_whole") || TextUtils.equals(subName, "base")
                || TextUtils.equals(subName, "main.separate");
    }

    /**
     * Each engine plugin with a source is downloaded once into the common archive (named by
     * provider and version, checked by its MD5) and unpacked at its path in the game directory.
     */
    private String installPlugins(File gameDir) {
        AppInfoPlugins plugins = config.getAppInfoPlugins();
        if (plugins == null) {
            return null;
        }
        AppInfoPluginDesc[] descs = {plugins.getCocosLibrary(), plugins.getEgretLibrary(),
                plugins.getLayaLibrary(), plugins.getUnityLibrary()};
        for (AppInfoPluginDesc desc : descs) {
            // Once cancelled, the remaining plugins are skipped and null is returned; install then
            // sees the flag and reports cancel.
            if (desc == null || TextUtils.isEmpty(desc.getSrc()) || isCancelled()) {
                continue;
            }
            DownloadFileConfig fileConfig = new DownloadFileConfig.Builder(desc.getSrc()).setFileMd5(desc.getMd5())
                    .buildCommonConfig(desc.getProvider() + "_" + desc.getVersion() + ".zip");
            DownloadFileTask task = new DownloadFileTask(fileConfig.getDownloadPath(), fileConfig.getSaveFilePath(),
                    fileConfig.getTempFilePath(), fileConfig.getFileMd5());
            task.state = DownloadFileState.RUNNING;
            // download() runs on this thread, and its outcome is read back from task.state.
            task.download();
            if (task.state != DownloadFileState.SUCCESS) {
                // The first failing plugin stops the loop, and plugins already unpacked stay in
                // place.
                return "plugin download failed: " + desc.getSrc();
            }
            File pluginDir = TextUtils.isEmpty(desc.getPath()) ? gameDir : new File(gameDir, desc.getPath());
            if (!ZipUtils.unzip(new File(fileConfig.getSaveFilePath()), pluginDir)) {
                return "plugin unzip failed: " + desc.getSrc();
            }
        }
        return null;
    }
}
