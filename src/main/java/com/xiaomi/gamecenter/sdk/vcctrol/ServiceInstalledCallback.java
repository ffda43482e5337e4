package com.xiaomi.gamecenter.sdk.vcctrol;

/**
 * The answer of the install-the-game-service guide.
 */
public interface ServiceInstalledCallback {
    /** The service is installed at the required version now. */
    void a();

    /** The service is still missing or too old (the store was opened for it); the caller checks again. */
    void b();
}
