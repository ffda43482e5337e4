/*
 * Empty class that declares no constants or members.
 */
package com.xiaomi.minigame.platformprocesslib;

public class ProcessConstant {
}
