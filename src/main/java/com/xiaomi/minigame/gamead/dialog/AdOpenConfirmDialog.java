package com.xiaomi.minigame.gamead.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.xiaomi.minigame.gamead.R;

/**
 * Asks the user before an ad opens another app (layout dialog_ad_open_confirm: app_icon, app_name,
 * title, button_allow, button_deny). The caller fills the views and sets the two listeners before
 * show; either button runs its listener and closes the dialog.
 */
public class AdOpenConfirmDialog extends Dialog {
    /**
     * The value a caller starts from before it has one of its own.
     */
    public static final int DEFAULT_VALUE = 0;

    public String appName;
    public String iconUrl;
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;

    public AdOpenConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_ad_open_confirm);
        setCanceledOnTouchOutside(false);
        View allow = findViewById(R.id.button_allow);
        if (allow != null) {
            allow.setOnClickListener(v -> {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            });
        }
        View deny = findViewById(R.id.button_deny);
        if (deny != null) {
            deny.setOnClickListener(v -> {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            });
        }
    }
}
