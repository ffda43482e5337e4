/*
 * Empty public class in this package with no fields or methods.
 */
package com.xiaomi.minigame.gameruntime.armv7a;

public class BR {
}
