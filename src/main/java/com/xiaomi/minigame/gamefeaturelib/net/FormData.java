/*
 * A single name and text value pair for one form field.
 */
package com.xiaomi.minigame.gamefeaturelib.net;

public class FormData {

    public String value;
    public String name;
}
