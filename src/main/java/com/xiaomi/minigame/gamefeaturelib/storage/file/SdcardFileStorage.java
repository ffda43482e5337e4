/*
 * Declares a package-private FileStorage subclass that adds nothing to it.
 */
package com.xiaomi.minigame.gamefeaturelib.storage.file;

class SdcardFileStorage extends FileStorage {

    public SdcardFileStorage() {
    }
}
