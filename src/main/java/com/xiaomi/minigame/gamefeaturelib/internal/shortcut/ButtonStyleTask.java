/*
 * Runnable that attaches the shortcut button to its instance, then applies the image and text
 * styling captured at construction. If attaching leaves the instance without a button layout, it
 * records error 103 and its message on the instance and notifies the error listener instead of
 * styling.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

public final class ButtonStyleTask implements Runnable {
    public final int textBgColor;
    public final int textColor;
    public final int textSize;
    public final ShortcutButtonImplFeature.Instance instance;
    public final boolean imageTypeFlag;
    public final String imageUrl;

    public ButtonStyleTask(ShortcutButtonImplFeature.Instance instance, boolean imageTypeFlag, String imageUrl, int textBgColor, int textColor, int textSize) {
        this.instance = instance;
        this.imageTypeFlag = imageTypeFlag;
        this.imageUrl = imageUrl;
        this.textBgColor = textBgColor;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    @Override
    public final void run() {
        ShortcutButtonImplFeature.Instance instance = this.instance;
        instance.attachButton();
        
        // The check must come after attachButton, which is what may fill buttonLayout; without it
        // every setter below would throw NullPointerException.
        if (instance.buttonLayout == null) {
            instance.errorCode = 103;
            instance.errorMessage = "create shortcut button layout failed";
            instance.notifyError(103, "create shortcut button layout failed");
            return;
        }
        
        // 更新布局参数
        instance.updateLayoutParams();
        // Each setter gets its constructor value unchanged, after updateLayoutParams has run on
        // the attached layout.
        instance.buttonLayout.setImageType(this.imageTypeFlag);
        instance.buttonLayout.setImageUrl(this.imageUrl);
        instance.buttonLayout.setTextBgColor(this.textBgColor);
        instance.buttonLayout.setTextColor(this.textColor);
        instance.buttonLayout.setTextSize(this.textSize);
    }
}
