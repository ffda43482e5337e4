/*
 * Declares the public class BR with no members.
 */
package com.xiaomi.minigame.gamepermissionlib;

public class BR {
}
