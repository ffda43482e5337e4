package com.u3d.webglhost.runtime.privacy;

/**
 * The platform's answer to a privacy check: passed, or refused with an error number and message.
 */
public class PrivacyResult {
    private final boolean passed;
    private final int errorNo;
    private final String errorMessage;

    public PrivacyResult(boolean passed, int errorNo, String errorMessage) {
        this.passed = passed;
        this.errorNo = errorNo;
        this.errorMessage = errorMessage;
    }

    public boolean isPassed() {
        return passed;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
