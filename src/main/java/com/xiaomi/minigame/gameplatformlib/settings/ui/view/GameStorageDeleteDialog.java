/*
 * Shows a bottom-anchored two-button dialog built in onCreateDialog from an inflated layout.
 * Callers set the public listener before the dialog is created; confirm then calls onConfirm and
 * dismisses, while cancel or a touch outside only dismisses. The window is widened to full width,
 * its decor made transparent, and the screen behind dimmed.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gameplatformlib.R;

public class GameStorageDeleteDialog extends DialogFragment {

    public interface OnDialogListener {
        void onConfirm();
    }

    /**
     * Read once, when the dialog is created; if it is null then, the confirm button gets no click
     * handler, and setting it afterwards does not change an already created dialog.
     */
    public OnDialogListener listener;

    public TextView cancelText;
    public TextView confirmText;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Inflated with a null parent, so the root element's layout params are not applied; the
        // width comes from the window attributes set below instead.
        View contentView = getLayoutInflater().inflate(R.layout.game_storage_delete_dialog, null);
        Window window = dialog.getWindow();
        if (window != null){
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            // Stays 0 when the fragment has no context; otherwise 12 dp converted to pixels pads
            // the left, right and bottom edges of the decor view but not the top.
            int padding = 0;
            if (getContext() != null){
                padding = DisplayUtil.dp2px(getContext(), 12);
            }
            window.getDecorView().setPadding(padding,0,padding,padding);//设置对话框布局
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(0.3f);//背景变暗 0：透明~1：全黑
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景变暗
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.3F;
            window.setAttributes(layoutParams);
        }
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        // Both fields are assigned only here, so they stay null until onCreateDialog has run.
        cancelText = contentView.findViewById(R.id.tv_storage_cancel);
        confirmText = contentView.findViewById(R.id.tv_storage_confirm);
        cancelText.setOnClickListener(v -> dismiss());
        if (listener != null){
            confirmText.setOnClickListener(v -> {
                listener.onConfirm();
                dismiss();
            });
        }
        return dialog;
    }
}
