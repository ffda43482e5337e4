package com.u3d.webglhost.profiler.performanceReporter;

/**
 * Receives the host's performance reports (load steps, general metrics as JSON text); set by the
 * platform through Host.setPerformanceReportAgent.
 */
public interface PerformanceReportAgent {
    void reportEvent(int typeId, int value, String message);

    void reportGeneralMetrics(String metrics);
}
