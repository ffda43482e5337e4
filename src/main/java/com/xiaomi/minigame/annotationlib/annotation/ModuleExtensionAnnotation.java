package com.xiaomi.minigame.annotationlib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class a game can call through the bridge: a ModuleExtension (see
 * com.xiaomi.minigame.gamebridgelib.bridge.MetaDataSet and ModuleBridge, which list them by name).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleExtensionAnnotation {
}
