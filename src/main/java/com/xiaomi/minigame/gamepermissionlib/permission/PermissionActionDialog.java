/*
 * Shows a permission prompt as a miuix AlertDialog with an inflated custom title view, an optional
 * icon and two buttons whose clicks go to clickToRequest and clickToCancel. show with arguments
 * stores the title and button texts, then passes every argument to PermissionBaseDialog.show. The
 * no-argument show() builds the title view and dialog only once and reuses them afterwards. Button
 * texts, icon and dismiss listener are therefore fixed at the first build, while the title text is
 * applied again on every show.
 */
package com.xiaomi.minigame.gamepermissionlib.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.DialogUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamepermissionlib.R;

import miuix.appcompat.app.AlertDialog;

public class PermissionActionDialog extends PermissionBaseDialog {
    private static final String TAG = "PermissionActionDialog";
    /**
     * Bundle key for an icon drawable resource id; when the key is absent or holds 0, the icon is
     * left as it is.
     */
    public static final String KEY_PERMISSION_ICON = "key_permission_icon";

    private final Context mContext;

    private String titleStr;
    private String yesStr;
    private String noStr;

    private View mCustomTitle;

    /**
     * Built on the first show() and reused for every later one.
     */
    private AlertDialog mDialog;

    /**
     * Read only when mDialog is built, so it must be set before the first show() to take effect.
     */
    private DialogInterface.OnDismissListener mDismissListener;

    public PermissionActionDialog(Context context) {
        this.mContext = context;
    }

    @Override
    public void show(Bundle extraData, String title, String desc, String btnPositive, String btnNegative, DialogInterface.OnClickListener clickListenerPositive, DialogInterface.OnClickListener clickListenerNegative) {
        // Stored before delegating, because show() reads these fields when it builds the dialog
        // and sets the title.
        titleStr = title;
        yesStr = btnPositive;
        noStr = btnNegative;
        super.show(extraData, title, desc, btnPositive, btnNegative, clickListenerPositive, clickListenerNegative);
    }

    @Override
    public void show() {
        // Without a context nothing can be inflated, so it logs and shows nothing.
        if (mContext == null) {
            LogUtils.w(TAG, "context is null");
            return;
        }
        if (mCustomTitle == null) {
            mCustomTitle = View.inflate(mContext, R.layout.layout_permission_custom_title, null);
        }
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.f(mCustomTitle);
            builder.D(yesStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clickToRequest(dialog, which);
                }
            });
            builder.u(noStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clickToCancel(dialog, which);
                }
            });

            // extraData comes from the base class; the icon is set on the title view before the
            // dialog is built, and only during this first build.
            BaseBundle extraData = this.extraData;
            if (extraData != null) {
                int iconResId = extraData.getInt(KEY_PERMISSION_ICON, 0);
                if (iconResId != 0) {
                    setCustomIcon(iconResId);
                }
            }

            mDialog = builder.b();
            // 禁止点击外部取消弹窗
            mDialog.setCancelable(false);
            // The listener is captured here, so a later setDialogDismissListener call does not
            // reach an already built dialog.
            mDialog.setOnDismissListener(mDismissListener);
        }
        // Reapplied on every show, so the title from the latest show(Bundle, …) call appears even
        // on the reused dialog.
        setCustomTitle();
        mDialog.show();

        // Styled after show() so the button view is available; a null button is skipped.
        Button button = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setBackground(DialogUtils.createBrandBtnDrawable(mContext));
            button.setTextColor(ContextCompat.getColor(mContext, com.xiaomi.minigame.gamebaselib.R.color.color_black_100));
        }
    }

    private void setCustomIcon(int resId) {
        // In show(), mCustomTitle is always inflated before this call, so the check only logs.
        if (mCustomTitle == null) {
            LogUtils.e(TAG, "PermissionActionDialog#setCustomIcon : Custom title view is null, please check.");
        }
        ImageView imageView = mCustomTitle.findViewById(R.id.iv_permission_dialog_icon);
        imageView.setImageResource(resId);
    }

    private void setCustomTitle() {
        if (mCustomTitle == null) {
            LogUtils.e(TAG, "PermissionActionDialog#setCustomTitle : Custom title view is null, please check.");
        }
        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, "Current permission dialog title = " + titleStr);
        }
        TextView title = mCustomTitle.findViewById(R.id.tv_permission_dialog_title);
        title.setText(titleStr);
    }

    @Override
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        // Read once into a local so the null check and isShowing act on the same reference.
        Dialog dialog = mDialog;
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void setDialogDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }
}
