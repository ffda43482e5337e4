/*
 * Holds immutable inspector settings: InspectorOptions takes all five values in its constructor
 * and exposes them only through getters, so an instance never changes once built.
 */
package com.u3d.webglhost;

/**
 * Settings of the script inspector (the debugger the engine serves), handed to the host by
 * Host.setInspectorOptions before the game starts.
 */
public final class Inspector {
    /**
     * The private constructor leaves the outer class as a holder for the nested options type.
     */
    private Inspector() {
    }

    public static class InspectorOptions {
        private final boolean enabled;
        private final String host;
        private final int port;
        private final boolean waitingForDebugger;
        private final boolean breakFirstLine;

        /**
         * No argument is checked, so a null host or an out-of-range port is stored as given.
         */
        public InspectorOptions(boolean enabled, String host, int port, boolean waitingForDebugger,
                boolean breakFirstLine) {
            this.enabled = enabled;
            this.host = host;
            this.port = port;
            this.waitingForDebugger = waitingForDebugger;
            this.breakFirstLine = breakFirstLine;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public boolean isWaitingForDebugger() {
            return waitingForDebugger;
        }

        public boolean isBreakFirstLine() {
            return breakFirstLine;
        }
    }
}
