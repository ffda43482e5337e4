/*
 * Two-outcome callback for a privacy grant request: onAgree or onCancel.
 */
package com.xiaomi.minigame.gamebaselib.cta;

public interface OnRequestPrivacyGrantCallback {

    void onAgree();

    void onCancel();

}
