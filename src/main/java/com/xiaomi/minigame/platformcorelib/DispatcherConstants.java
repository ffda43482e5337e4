/*
 * Empty class that declares no fields or methods.
 */
package com.xiaomi.minigame.platformcorelib;

public class DispatcherConstants {
}
