/*
 * Declares an empty public class with no fields or methods.
 */
package com.xiaomi.minigame.gameplatformlib;

public class BR {
}
