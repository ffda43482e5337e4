/*
 * Holds no constants or members; the class body is empty.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.util;

public class FeedbackConstants {
}
