/*
 * Empty public class in this package with no fields or methods.
 */
package com.xiaomi.minigame.gameruntime.arm64;

public class BR {
}
