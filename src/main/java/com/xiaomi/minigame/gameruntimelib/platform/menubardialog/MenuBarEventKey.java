/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.xiaomi.minigame.gameruntimelib.platform.menubardialog;

public class MenuBarEventKey {
}
