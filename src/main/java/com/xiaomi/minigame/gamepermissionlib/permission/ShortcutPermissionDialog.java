/*
 * Shows a non-cancelable alert about the shortcut permission with a custom view. Its settings and
 * cancel buttons hand off to clickToRequest and clickToCancel of PermissionBaseDialog. Each show()
 * builds a new AlertDialog and replaces mDialog, so dismissDialog and isShowing only see the
 * latest one. The dismiss listener is copied onto the dialog inside show(), so it must be set
 * beforehand. A later setDialogDismissListener does not reach a dialog that is already showing.
 */
package com.xiaomi.minigame.gamepermissionlib.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.minigame.gamebaselib.utils.ThemeUtils;
import com.xiaomi.minigame.gamepermissionlib.R;

import miuix.appcompat.app.AlertDialog;

/**
 * 快捷方式权限对话框
 */
public class ShortcutPermissionDialog extends PermissionBaseDialog {
    private static final String TAG = "ShortcutPermissionDialog";
    /**
     * Null until the first show(), which is why dismissDialog and isShowing check for null.
     */
    private AlertDialog mDialog;
    private final Context mContext;
    private DialogInterface.OnDismissListener mDismissListener;

    public ShortcutPermissionDialog(Context context) {
        mContext = context;
    }

    @Override
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public void setDialogDismissListener(DialogInterface.OnDismissListener listener) {
        this.mDismissListener = listener;
    }

    @Override
    public void show() {
        // With a null context nothing is built, and mDialog keeps its previous value.
        if (mContext == null) {
            return;
        }
        String positiveButton = mContext.getResources().getString(R.string.shortcut_permission_to_setting);
        String negativeButton = mContext.getResources().getString(R.string.permission_cancel);
        String summary = mContext.getResources().getString(R.string.shortcut_permission_summary);
        String remind = mContext.getResources().getString(R.string.shortcut_permission_notice);
        // 创建自定义布局
        View customView = LayoutInflater.from(mContext).inflate(R.layout.layout_shortcut_permission_dialog, null);
        // Both text views come from the inflated custom layout, so these ids must exist in that
        // layout.
        TextView tvOpenNotice = customView.findViewById(R.id.tv_permission_open_notice);
        TextView tvRemind = customView.findViewById(R.id.tv_permission_remind);
        // 设置文本内容
        tvOpenNotice.setText(summary);
        tvRemind.setText(remind);

        // The theme comes from ThemeUtils so that this dialog matches the library's other alerts.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ThemeUtils.getAlertDialogTheme());
        builder.L(customView);
        mDialog = builder.b();
        mDialog.setTitle(R.string.shortcut_permission_title);
        mDialog.l();
        // With cancelable off, the back key and outside taps do not close the dialog; only the two
        // buttons or dismissDialog do.
        mDialog.setCancelable(false);//点击外部是否可取消dialog

        //进入设置
        mDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickToRequest(dialog, which);
            }
        });

        //取消
        mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickToCancel(dialog, which);
            }
        });

        // Applies whatever listener was set before this call. A null listener simply leaves
        // dismissal unobserved.
        mDialog.setOnDismissListener(mDismissListener);
        mDialog.show();
    }
}
