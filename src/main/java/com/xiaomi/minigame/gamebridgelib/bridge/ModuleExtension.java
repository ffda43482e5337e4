package com.xiaomi.minigame.gamebridgelib.bridge;

/**
 * A module a game calls by name (see {@link com.xiaomi.minigame.annotationlib.annotation
 * .ModuleExtensionAnnotation}): a set of functions, each an action of handleRequest.
 */
public abstract class ModuleExtension extends AbstractExtension {

    public abstract String getModuleName();
}
