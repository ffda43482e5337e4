/*
 * Declares an empty public class with no fields or methods.
 */
package com.xiaomi.minigame.gamefeaturelib.iap;

public class IapConstants {
}
