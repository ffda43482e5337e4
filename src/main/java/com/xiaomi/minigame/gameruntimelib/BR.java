/*
 * Empty public class in this package with no fields or methods.
 */
package com.xiaomi.minigame.gameruntimelib;

public class BR {
}
