package com.u3d.webglhost.runtime;

/**
 * Error codes of the host, sent with the game handle events and the dynamic resource failures.
 */
public enum HostError {
    SUCCESS(0, "success"),
    INVALID_PARAMETER(1001, "invalid parameter"),
    ENTRY_SCRIPT_ERROR(2001, "entry script error"),
    HOST_MAIN_THREAD_INTERRUPTED(2002, "host main thread interrupted"),
    HOST_MISMATCH(2003, "host mismatch"),
    DYNAMIC_RESOURCE_MISSING(3001, "dynamic resource missing"),
    DYNAMIC_RESOURCE_VERIFY_ZIP_ERROR(3002, "dynamic resource verification failed"),
    DYNAMIC_RESOURCE_APPLY_ERROR(3003, "dynamic resource apply failed");

    private final int code;
    private final String message;

    HostError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The error with this code, or null for an unknown code.
     */
    public static HostError getByCode(int code) {
        for (HostError error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return null;
    }
}
