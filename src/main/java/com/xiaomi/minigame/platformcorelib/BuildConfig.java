package com.xiaomi.minigame.platformcorelib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
