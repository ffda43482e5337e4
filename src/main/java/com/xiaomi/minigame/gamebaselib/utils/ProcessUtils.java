/*
 * Reads process and task information for the running app from the system ActivityManager. The
 * current process name is found by matching this process's pid against the running app processes.
 * That name is then cached in a volatile static field, filled once under the class lock. The other
 * two methods query this app's tasks, and map this app's running processes from name to pid.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessUtils {

    /**
     * Null or empty means not yet resolved. It is written only inside the class lock and read
     * without locking afterwards, and volatile makes that write visible to other threads.
     */
    private static volatile String currentProcessNameCache = null;

    /**
     * Double-checked locking: the outer check skips the lock once a name is cached, and the inner
     * check stops two waiting threads from both querying. A failed lookup throws instead of
     * caching, so a later call tries again.
     */
    public static String getCurrentProcessName(Context context) {
        if (TextUtils.isEmpty(currentProcessNameCache)) {
            synchronized (ProcessUtils.class) {
                if (TextUtils.isEmpty(currentProcessNameCache)) {
                    String currentProcessName = getProcessNameByPid(context, Process.myPid());
                    if (currentProcessName == null || currentProcessName.isEmpty()) {
                        throw new RuntimeException("无法获取当前进程名: " + currentProcessName);
                    } else {
                        currentProcessNameCache = currentProcessName;
                    }
                }
            }
        }
        return currentProcessNameCache;
    }

    /**
     * Linear scan that returns the name of the first entry whose pid matches, or null when none
     * does.
     */
    private static String getProcessNameByPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processList) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Gives an empty list rather than null when the ActivityManager service is unavailable.
     */
    public static List<ActivityManager.AppTask> getRecentTasks(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return new ArrayList<>();
        } else {
            return activityManager.getAppTasks();
        }
    }

    /**
     * Only entries with this app's uid are kept, keyed by process name; if two entries share a
     * name, the later one's pid overwrites the earlier. An empty or null process list yields an
     * empty map.
     */
    public static Map<String, Integer> getRunningProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        if (runningProcesses == null || runningProcesses.isEmpty()) {
            return new HashMap<>();
        } else {
            Map<String, Integer> packageNames = new HashMap<>();
            for (ActivityManager.RunningAppProcessInfo info : runningProcesses) {
                if (info.uid != Process.myUid()) {
                    continue;
                }
                packageNames.put(info.processName, info.pid);
            }
            return packageNames;
        }
    }
}
