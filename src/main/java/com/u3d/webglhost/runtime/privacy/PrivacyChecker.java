package com.u3d.webglhost.runtime.privacy;

/**
 * Asks the platform whether a guarded game API (a key such as "startCompass") may run; the
 * answer goes to the callback, on any thread. Handed to the host by Host.setPrivacyChecker.
 */
public interface PrivacyChecker {
    void requirePrivacy(String key, PrivacyCallback callback);
}
