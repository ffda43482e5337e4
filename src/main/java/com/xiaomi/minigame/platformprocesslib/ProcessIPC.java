/*
 * Keeps the table of game launcher processes: launcher ids 0 to MAX_PROCESS_COUNT - 1, each held
 * by a ProcessInfo keyed by package name, written to a database table and matched against running
 * child processes named childProcessNamePrefix plus the id. Each IProcessIPC method except init is
 * synchronized and first calls updateRecordAndProcessState, which loads the stored rows once and
 * drops entries whose process has gone. allocateProcess hands out ids, reusing a preloaded runtime
 * entry when there is one. processActive and processInActive record reports from launcher
 * processes, and the kill methods end processes, drop their entries and close their recent tasks.
 */
package com.xiaomi.minigame.platformprocesslib;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Binder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantState;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantStateInterfaceAdapter;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.ProcessUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.event.UninstallFinishEvent;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;
import com.xiaomi.minigame.platformprocesslib.bean.ProcessInfo;
import com.xiaomi.minigame.platformprocesslib.dao.ProcessRecordTableDao;
import com.xiaomi.minigame.platformprocesslib.database.ProcessDatabase;
import com.xiaomi.minigame.platformprocesslib.table.ProcessRecordTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProcessIPC implements IProcessIPC {

    private static final String TAG = "ProcessIPC";

    /**
     * Number of launcher ids, 0 to 4. Adding a game entry first evicts down to three others, so it
     * ends with at most four entries, while getPreloadServiceLauncherInfo accepts up to five.
     */
    private static final int MAX_PROCESS_COUNT = 5;

    /**
     * Package name and map key of the preloaded runtime entry; allocateProcess and processActive
     * handle it apart from game packages.
     */
    private static final String GAME_RUNTTIME_NAME = "venus_quick_game_preload_process";


    private final ProcessRecordTableDao processRecordTableDao;

    /**
     * 当前活跃的进程
     */
    @NonNull
    private final Map<String, ProcessInfo> activeProcessInfos = new HashMap<>();

    /**
     * 子进程的前缀
     */
    private final String childProcessNamePrefix;
    /**
     * Together with the application package name it forms childProcessNamePrefix, so launcher id 2
     * runs as "<app>:Launcher2"; it also builds the recent-task pattern.
     */
    private final String childProcessNamePrefixSingle = "Launcher";

    /**
     * Set only after a full load finishes. It is volatile so that the early return in
     * updateRecordAndProcessState sees a write made on another thread.
     */
    private volatile boolean hasUpdateRecordAndProcessState = false;


    public ProcessIPC() {
        childProcessNamePrefix = ApplicationPlatform.getInstance().getApplication().getPackageName() + ":" + childProcessNamePrefixSingle;
        ProcessDatabase database = ProcessDatabase.getDatabase(ApplicationPlatform.getInstance().getApplication());
        processRecordTableDao = database.getProcessRecordTableDao();
        // Registering here lets EventBus deliver UninstallFinishEvent to
        // handleUninstallFinishEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Registers a privacy listener under a random key, then starts the one-time load on the IO
     * executor. Any public method reached first still performs the load itself under the lock.
     */
    @Override
    public void init() {
        //如果隐私撤回 直接清理掉所有的进程
        PrivacyGrantManager.getInstance().registerPrivacyGrantStateListener(UUID.randomUUID().toString(), new PrivacyGrantStateInterfaceAdapter() {
            @Override
            public void stateChange(int state) throws RemoteException {
                PrivacyGrantState parse = PrivacyGrantState.parse(state);
                // Only the IDEA state kills processes; every other state is ignored.
                if(parse == PrivacyGrantState.IDEA){
                    LogUtils.d(TAG,"游戏进程管理，隐私撤回，杀死所有游戏进程，500ms后杀死主进程");
                    killAllGameProcess();

                }
            }
        });

        Executors.io().execute(this::runInit);
    }

    private void runInit() {
        updateRecordAndProcessState();
    }

    /**
     * Returns the existing entry for a package unchanged. Otherwise it builds one through
     * getPreloadServiceLauncherInfo for the preload name or getNewLauncherInfo for a game, then
     * stores and persists it. Returns null when no preload slot is free. Exceptions are logged and
     * rethrown.
     */
    @Override
    public synchronized ProcessInfo allocateProcess(String packageName) {
        updateRecordAndProcessState();
        ProcessInfo afterInfo;
        ProcessInfo info;
        try {
            info = activeProcessInfos.get(packageName);
            if (info == null) {

                if (TextUtils.equals(packageName, GAME_RUNTTIME_NAME)) {
                    afterInfo = getPreloadServiceLauncherInfo();
                } else {
                    afterInfo = getNewLauncherInfo(packageName);
                }
                if (afterInfo == null) {
                    LogUtils.e(TAG, "allocateProcess select packageName=" + packageName + "  after info is null activeProcessInfos.size=" + activeProcessInfos.size());
                    return null;
                }
                activeProcessInfos.put(packageName, afterInfo);

                //这里同步入库
                insertOrUpdateSinglePackageName(afterInfo);
                info = afterInfo;
            }
        } catch (Exception e) {
            Log.e(TAG, "allocateProcess error packageName=" + packageName + " e=" + e.toString(), e);
            throw e;
        }
        return info;
    }

    /**
     * Returns a new list, so callers such as killAllGameProcess can iterate it while entries are
     * removed from the map.
     */
    @NonNull
    @Override
    public synchronized List<ProcessInfo> getActiveProcessList() {
        updateRecordAndProcessState();
        List<ProcessInfo> processInfos = new ArrayList<>();
        for (@NonNull Map.Entry<String, ProcessInfo> entry : activeProcessInfos.entrySet()) {
            processInfos.add(entry.getValue());
        }
        return processInfos;
    }

    /**
     * EventBus calls this on the main thread. Blank package names are ignored, and the kill waits
     * on this object's lock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUninstallFinishEvent(UninstallFinishEvent uninstallFinishEvent) {
        if (uninstallFinishEvent != null && !TextUtils.isEmpty(uninstallFinishEvent.getPackageName())) {
            killGameProcess(uninstallFinishEvent.getPackageName());
        }
    }


    /**
     * An unknown package does nothing. The entry, the process and the recent task are removed, but
     * the database row is not deleted.
     */
    @Override
    public synchronized void killGameProcess(String packageName) {
        updateRecordAndProcessState();
        ProcessInfo processInfo = activeProcessInfos.get(packageName);
        if (processInfo == null) {
            return;
        }
        killProcessAndRemoveRecentTask(processInfo);
    }

    /**
     * Iterates the copy from getActiveProcessList because killProcessAndRemoveRecentTask removes
     * entries from activeProcessInfos. The lock is reentrant, so the nested synchronized calls
     * proceed.
     */
    @Override
    public synchronized void killAllGameProcess() {
        updateRecordAndProcessState();
        List<ProcessInfo> activeProcessList = getActiveProcessList();
        for (ProcessInfo process : activeProcessList) {
            killProcessAndRemoveRecentTask(process);
        }
        activeProcessInfos.clear();
    }

    /**
     * Records a launcher process reporting itself, looked up by launcher id rather than by
     * package. Binder.getCallingPid is the pid of the process making the current binder call, or
     * this process's own pid outside one. Errors are logged and swallowed.
     */
    @Override
    public synchronized void processActive(int launcherId, String packageName, int openOrientation) {
        updateRecordAndProcessState();
        try {
            // For the preload name, only a missing pid on a matching entry is filled in; nothing
            // is created or persisted.
            if (TextUtils.equals(packageName, GAME_RUNTTIME_NAME)) {
                ProcessInfo info = findActiveProcessInfoById(launcherId);
                if (info != null && TextUtils.equals(packageName, info.getPackageName())) {
                    //只更新进程信息
                    if (info.getPid() == 0) {
                        info.setPid(Binder.getCallingPid());
                    }
                }
            } else {
                ProcessInfo before = findActiveProcessInfoById(launcherId);
                ProcessInfo after;
                long time = System.currentTimeMillis();
                // No entry holds this id, so oldest entries are evicted until at most three
                // remain, then a fresh entry is added. Example: with four games active and a fifth
                // reporting in, one eviction leaves three and the new entry makes four.
                if (before == null) {
                    while (activeProcessInfos.size() >= MAX_PROCESS_COUNT - 1) {
                        killOldestLauncherProcess();
                    }
                    after = new ProcessInfo(launcherId, packageName, time, time, openOrientation);
                    //更新进程信息
                    after.setPid(Binder.getCallingPid());

                    activeProcessInfos.put(packageName, after);
                    insertOrUpdateSinglePackageName(after);
                } else {
                    // The id now hosts another package, so the entry is re-keyed under the new
                    // name and its bornAt is restarted. It is already out of the map, so eviction
                    // picks only among the other entries.
                    if (!TextUtils.equals(packageName, before.getPackageName())) {
                        LogUtils.e(TAG, "processActive packageName not equal: " + packageName + "  " + before.getPackageName() + "  " + before.getLauncherId());
                        activeProcessInfos.remove(before.getPackageName());
                        while (activeProcessInfos.size() >= MAX_PROCESS_COUNT - 1) {
                            killOldestLauncherProcess();
                        }
                        before.setPackageName(packageName);
                        //更新进程信息
                        before.setPid(Binder.getCallingPid());
                        before.setBornAt(time);
                        //更新进程信息
                        before.setPid(Binder.getCallingPid());
                        activeProcessInfos.put(packageName, before);
                    }
                    // For an id that already has an entry, orientation and activeAt are refreshed
                    // and the entry is written back.
                    before.setOpenOrientation(openOrientation);
                    before.setActiveAt(time);
                    //更新进程信息
                    if (before.getPid() == 0) {
                        before.setPid(Binder.getCallingPid());
                    }
                    insertOrUpdateSinglePackageName(before);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "processActive error packageName=" + packageName + " e=" + e.toString(), e);
        }

    }

    /**
     * Zeroes bornAt and activeAt on the entry at this id, but keeps the entry and its pid. A
     * package that differs from the entry's is logged and ignored, and an unknown id does nothing.
     */
    @Override
    public synchronized void processInActive(int launcherId, String packageName) {
        updateRecordAndProcessState();
        try {
            ProcessInfo before = findActiveProcessInfoById(launcherId);
            if (before != null) {
                if (!TextUtils.equals(packageName, before.getPackageName())) {
                    LogUtils.e(TAG, "processInActive packageName error: " + packageName + "  " + before.getPackageName() + " ");
                    return;
                }
                //只更新时间 不删除
                before.setBornAt(0);
                before.setActiveAt(0);
                insertOrUpdateSinglePackageName(before);
            }
        } catch (Exception e) {
            Log.e(TAG, "processInActive error packageName=" + packageName + " e=" + e.toString(), e);
        }

    }

    /**
     * Null when the package has no entry.
     */
    @Override
    public synchronized ProcessInfo queryProcess(String packageName) {
        updateRecordAndProcessState();
        return activeProcessInfos.get(packageName);
    }


    /**
     * Removes the entry under its package name, kills the process if a pid is known, resets the
     * entry and finishes the matching recent task. Process.killProcess reaches only processes that
     * share this app's uid.
     */
    private void killProcessAndRemoveRecentTask(@Nullable ProcessInfo processInfo) {
        if (processInfo == null) {
            return;
        }
        activeProcessInfos.remove(processInfo.getPackageName());
        if (processInfo.getPid() > 0) {
            android.os.Process.killProcess(processInfo.getPid());
        }
        processInfo.reset();
        //移除对应的最近任务
        List<ActivityManager.AppTask> recentTaskList = ProcessUtils.getRecentTasks(ApplicationPlatform.getInstance().getApplication());
        //$Launcher0  $Launcher1
        String pattern = ".*\\$" + childProcessNamePrefixSingle + processInfo.getLauncherId() + "$";
        // For launcher id 2 the pattern is .*\$Launcher2$, matching short class names that end in
        // "$Launcher2"; only the first matching task is finished.
        for (ActivityManager.AppTask tmp : recentTaskList) {
            @Nullable ComponentName componentName = tmp.getTaskInfo().baseIntent.getComponent();
            if (componentName == null || TextUtils.isEmpty(componentName.getShortClassName())) {
                continue;
            }
            if (componentName.getShortClassName().matches(pattern)) {
                tmp.finishAndRemoveTask();
                break;
            }
        }
    }

    /**
     * Linear scan that keeps the entry ProcessInfo.compareTo ranks lowest, then kills it. An empty
     * map gives null and nothing happens. Callers loop on the map size, so each call must remove
     * an entry.
     */
    private void killOldestLauncherProcess() {
        Iterator<ProcessInfo> iterator = activeProcessInfos.values().iterator();
        ProcessInfo oldest = null;
        while (iterator.hasNext()) {
            if (oldest == null) {
                oldest = iterator.next();
            } else {
                ProcessInfo next = iterator.next();
                if (oldest.compareTo(next) > 0) {
                    oldest = next;
                }
            }
        }
        killProcessAndRemoveRecentTask(oldest);
    }


    /**
     * A preload entry, if present, is taken over: it is removed from its key, renamed to the game
     * and stamped with the current time, keeping its launcher id. Otherwise a new entry is built
     * at a free id with orientation 0.
     */
    @Nullable
    private ProcessInfo getNewLauncherInfo(String packageName) {
        int launcherId;
        ProcessInfo afterInfo;
        //如果存在预加载runtime的进程
        ProcessInfo preload = activeProcessInfos.remove(GAME_RUNTTIME_NAME);
        if (preload != null) {
            afterInfo = preload;
            afterInfo.setPackageName(packageName);

            long time = System.currentTimeMillis();

            afterInfo.setBornAt(time);
            afterInfo.setActiveAt(time);
            while (activeProcessInfos.size() >= MAX_PROCESS_COUNT - 1) {
                killOldestLauncherProcess();
            }
        } else {
            // The id is sought before eviction and sought again if none was free, followed by a
            // 100 ms pause. Example: five entries on ids 0–4 give -1, two evictions leave three,
            // and the retry returns one of the freed ids.
            launcherId = getAvailableId();
            while (activeProcessInfos.size() >= MAX_PROCESS_COUNT - 1) {
                killOldestLauncherProcess();
            }
            if (launcherId < 0) {
                //杀掉进程后重新获取可用的id并稍作等待
                launcherId = getAvailableId();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
            long time = System.currentTimeMillis();
            afterInfo = new ProcessInfo(launcherId, packageName, time, time, 0);
        }
        return afterInfo;
    }

    @Nullable
    private ProcessInfo getPreloadServiceLauncherInfo() {
        ProcessInfo afterInfo;
        if (activeProcessInfos.size() >= MAX_PROCESS_COUNT) {
            return null;
        } else {
            int availableLauncherId = getAvailableId();
            if (availableLauncherId < 0) {
                return null;
            }
            afterInfo = new ProcessInfo(availableLauncherId, GAME_RUNTTIME_NAME, 0, 0, 0);
        }
        return afterInfo;
    }


    private Map<String, Integer> getRunningChildProcesses() {
        // Maps running process names to pids, keeping only names that start with
        // childProcessNamePrefix. Other names are collected first and removed after the loop,
        // because removing while iterating entrySet would fail.
        Map<String, Integer> runningProcesses = ProcessUtils.getRunningProcesses(ApplicationPlatform.getInstance().getApplication());
        //去除非子进程
        List<String> childProcessNames = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : runningProcesses.entrySet()) {
            if (!entry.getKey().startsWith(childProcessNamePrefix)) {
                childProcessNames.add(entry.getKey());
            }
        }
        for (String childProcessName : childProcessNames) {
            runningProcesses.remove(childProcessName);
        }
        return runningProcesses;
    }

    /**
     * @param updateAll 是否更新全部
     */
    private void updateProcessState(boolean updateAll) {

        // Matches each entry to the running process "<prefix><launcherId>". A found pid is stored;
        // a missing process resets the entry and queues its key. Queued keys are removed after the
        // loop, and only when updateAll is true, which is what the one shown caller passes.
        List<String> deleteList = new ArrayList<>();
        //更新进程信息
        final Map<String, Integer> runningProcesses = getRunningChildProcesses();
        for (ProcessInfo processInfo : activeProcessInfos.values()) {
            Integer pid = runningProcesses.get(childProcessNamePrefix + processInfo.getLauncherId());
            if (pid == null) {
                //之前存在 现在不存在了
                processInfo.reset();
                deleteList.add(processInfo.getPackageName());
            } else {
                processInfo.setPid(pid);
            }
        }

        if (updateAll) {
            for (String deleteKey : deleteList) {
                //删除消失的进程信息
                activeProcessInfos.remove(deleteKey);
            }

            //扫描最近任务
            List<ActivityManager.AppTask> recentTaskList = ProcessUtils.getRecentTasks(ApplicationPlatform.getInstance().getApplication());
            // Finishes recent tasks of launcher activities whose process no longer runs. Example:
            // a short class name ending in "$Launcher3" splits at "$Launcher" to "3", and the task
            // is finished when "<prefix>3" is absent. The pattern accepts a single digit.
            for (ActivityManager.AppTask tmp : recentTaskList) {
                @Nullable ComponentName componentName = tmp.getTaskInfo().baseIntent.getComponent();
                if (componentName == null || TextUtils.isEmpty(componentName.getShortClassName())) {
                    continue;
                }
                if (componentName.getShortClassName().matches(".*\\$Launcher\\d$")) {
                    String[] split = componentName.getShortClassName().split("\\$Launcher");
                    if (runningProcesses.get(childProcessNamePrefix + split[1]) == null) {
                        tmp.finishAndRemoveTask();
                    }
                }
            }
        }

    }

    /**
     * 更新记录
     */
    private void updateRecord() {
        // Rebuilds the map from at most MAX_PROCESS_COUNT stored rows. Pids are not stored, so
        // updateProcessState must follow to fill them in and drop dead entries.
        activeProcessInfos.clear();
        List<ProcessRecordTable> tables = processRecordTableDao.queryAll(MAX_PROCESS_COUNT);
        if (tables != null && !tables.isEmpty()) {
            for (ProcessRecordTable table : tables) {
                activeProcessInfos.put(table.packageName, new ProcessInfo(table.launcherId, table.packageName, table.bornAt, table.activeAt, table.openOrientation));
            }
        }
    }

    /**
     * 第一次调用强制更新进程信息和数据库记录信息
     * 该方法是同步方法
     */
    private synchronized void updateRecordAndProcessState() {
        // Runs the load once per instance. The flag is set only after both steps finish, so if a
        // step throws, the next call tries the load again.
        if (hasUpdateRecordAndProcessState) {
            return;
        }
        updateRecord();
        updateProcessState(true);
        hasUpdateRecordAndProcessState = true;
    }


    /**
     * Returns the first entry with this launcher id, or null if there is none.
     */
    private ProcessInfo findActiveProcessInfoById(int id) {
        for (ProcessInfo info : activeProcessInfos.values()) {
            if (info.getLauncherId() == id) {
                return info;
            }
        }
        return null;
    }

    /**
     * Lowest id from 0 to 4 that no entry holds; for example, ids {0,1,3} in use give 2. Returns
     * -1 when all five are held.
     */
    private int getAvailableId() {
        for (int i = 0; i < MAX_PROCESS_COUNT; ++i) {
            if (checkLauncherIdAvailable(i)) {
                return i;
            }
        }
        return -1;
    }

    private boolean checkLauncherIdAvailable(int id) {
        for (ProcessInfo info : activeProcessInfos.values()) {
            if (info.getLauncherId() == id) {
                return false;
            }
        }

        return true;
    }

    //插入和更新合并为一个操作
    private void insertOrUpdateSinglePackageName(@NonNull ProcessInfo processInfo) {
        // Copies every field except the pid into a row, so a reloaded entry gets its pid only from
        // the running-process scan.
        ProcessRecordTable table = new ProcessRecordTable(processInfo.getLauncherId(),
                processInfo.getPackageName(),
                processInfo.getBornAt(),
                processInfo.getActiveAt(),
                processInfo.getOpenOrientation());

        processRecordTableDao.insertOrUpdateSinglePackageName(table);
    }


}
