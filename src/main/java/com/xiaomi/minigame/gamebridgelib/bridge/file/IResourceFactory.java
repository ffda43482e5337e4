package com.xiaomi.minigame.gamebridgelib.bridge.file;

import java.io.File;

/**
 * Turns the uris a game uses into {@link Resource}s, and files into resources with their uri.
 */
public interface IResourceFactory {

    /**
     * null when the uri names nothing this factory serves.
     */
    Resource createFromUri(String uri);

    /**
     * null when the file has no uri of this factory.
     */
    Resource createFromFile(File file);

    default Resource getResource(String uri) {
        return uri == null ? null : createFromUri(uri);
    }
}
