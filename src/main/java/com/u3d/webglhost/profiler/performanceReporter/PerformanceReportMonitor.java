/*
 * When enabled, a single scheduled thread takes a sample each second and adds CPU and heap use to
 * running sums. getEpochAvgPerf divides the sums by the sample count and resets them, so each call
 * covers only the samples since the previous call. Both methods are synchronized, so no sample
 * lands between the read and the reset. When disabled, no thread runs and the averages stay zero.
 */
package com.u3d.webglhost.profiler.performanceReporter;

import android.os.Process;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Samples the process's CPU use (percent of one core) and Java heap use (MB) once a second while
 * enabled. getEpochAvgPerf returns the averages since the previous call and starts a new epoch.
 */
public class PerformanceReportMonitor {
    private final boolean mainPackageLoaded;
    private ScheduledExecutorService sampler;
    private long lastCpuMillis;
    private long lastWallMillis;
    private float cpuSum;
    private float memorySum;
    private int samples;

    public PerformanceReportMonitor(boolean enable, boolean mainPackageLoaded) {
        this.mainPackageLoaded = mainPackageLoaded;
        if (enable) {
            // Baselines are taken before the first sample, so that sample measures the CPU use of
            // its first second.
            lastCpuMillis = Process.getElapsedCpuTime();
            lastWallMillis = SystemClock.elapsedRealtime();
            sampler = Executors.newSingleThreadScheduledExecutor();
            sampler.scheduleAtFixedRate(this::sample, 1, 1, TimeUnit.SECONDS);
        }
    }

    public boolean isMainPackageLoaded() {
        return mainPackageLoaded;
    }

    private synchronized void sample() {
        long cpu = Process.getElapsedCpuTime();
        long wall = SystemClock.elapsedRealtime();
        // This guards against dividing by zero; a sample skipped here still adds memory and counts
        // toward the average.
        if (wall > lastWallMillis) {
            // For example, 500 ms of CPU over 1000 ms of wall time adds 50. Several busy threads
            // can push a sample above 100.
            cpuSum += 100f * (cpu - lastCpuMillis) / (wall - lastWallMillis);
        }
        Runtime runtime = Runtime.getRuntime();
        // Used heap in MB: a 64 MB heap with 16 MB free adds 48.
        memorySum += (runtime.totalMemory() - runtime.freeMemory()) / (1024f * 1024f);
        samples++;
        lastCpuMillis = cpu;
        lastWallMillis = wall;
    }

    public synchronized JavaMonitorPerf getEpochAvgPerf() {
        // With no samples since the last call, the result is zeros instead of a division by zero.
        JavaMonitorPerf perf = samples == 0 ? new JavaMonitorPerf(0f, 0f)
                : new JavaMonitorPerf(cpuSum / samples, memorySum / samples);
        cpuSum = 0f;
        memorySum = 0f;
        samples = 0;
        return perf;
    }

    public void stopUpdating() {
        if (sampler != null) {
            // shutdownNow interrupts a running sample too; nothing restarts sampling afterwards.
            sampler.shutdownNow();
            sampler = null;
        }
    }

    public static class JavaMonitorPerf {
        public final float cpuUsage;
        public final float memoryUsage;

        public JavaMonitorPerf(float cpuUsage, float memoryUsage) {
            this.cpuUsage = cpuUsage;
            this.memoryUsage = memoryUsage;
        }
    }
}
