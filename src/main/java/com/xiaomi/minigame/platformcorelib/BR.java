/*
 * Empty class that declares no binding resource ids.
 */
package com.xiaomi.minigame.platformcorelib;

public class BR {
}
