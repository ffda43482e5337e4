package com.u3d.webglhost.profiler;

/**
 * Heap figures of the script engine, in bytes, filled by the engine on request.
 */
public class HeapSnapshot {
    public long totalHeapSize;
    public long usedHeapSize;
    public long heapSizeLimit;
    public long externalMemory;
}
