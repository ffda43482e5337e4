/*
 * Re-exposes the feature library's notification channel factory unchanged in this package.
 */
package com.xiaomi.minigame.gameruntimelib;

public class NotificationChannelFactory extends com.xiaomi.minigame.gamefeaturelib.NotificationChannelFactory {
}
