package com.xiaomi.minigame.gamebaselib.cta;

/**
 * Base of the privacy state listeners: a binder, so that the main process can call it back from any process.
 */
public abstract class PrivacyGrantStateInterfaceAdapter extends IPrivacyGrantStateInterface.Stub {
}
