/*
 * Checked exception that pairs a numeric host error code with its message; a HostError can supply
 * both through the second constructor.
 */
package com.u3d.webglhost.runtime;

/**
 * An error with a host error code.
 */
public class TJException extends Exception {
    private final int code;
    private final String errorMessage;

    public TJException(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
        // The text is also kept in its own field, so getErrorMessage returns it exactly as it was
        // passed in.
        this.errorMessage = errorMessage;
    }

    public TJException(HostError error) {
        this(error.getCode(), error.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
