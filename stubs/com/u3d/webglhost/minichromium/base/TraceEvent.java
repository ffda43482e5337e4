package com.u3d.webglhost.minichromium.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the trace events of the engine's embedded browser base library: a snapshot of the
 * app's windows handed to tracing is kept (with its event id) instead of being written to a trace.
 */
public final class TraceEvent {
    public static final class Snapshot {
        public final long eventId;
        public final List<Object> windows;

        Snapshot(long eventId, List<Object> windows) {
            this.eventId = eventId;
            this.windows = windows;
        }
    }

    private static final List<Snapshot> snapshots = Collections.synchronizedList(new ArrayList<>());

    private TraceEvent() {
    }

    public static void a(long eventId, ArrayList windows) {
        snapshots.add(new Snapshot(eventId, windows == null ? new ArrayList<>() : new ArrayList<Object>(windows)));
    }

    public static List<Snapshot> snapshots() {
        return new ArrayList<>(snapshots);
    }
}
