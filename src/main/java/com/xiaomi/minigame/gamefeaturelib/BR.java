/*
 * Declares an empty class BR with no fields or methods.
 */
package com.xiaomi.minigame.gamefeaturelib;

public class BR {
}
