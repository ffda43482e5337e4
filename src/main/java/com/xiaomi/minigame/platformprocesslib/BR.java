/*
 * Empty class that declares no binding resource ids.
 */
package com.xiaomi.minigame.platformprocesslib;

public class BR {
}
