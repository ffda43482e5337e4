/*
 * A dialog that, in onCreate, hooks a RecommendShowListener and a RecommendDismissListener to its
 * show and dismiss events, each given the dialog itself and a fixed integer code. The protected
 * constructor limits creation to subclasses and this package.
 */
package com.xiaomi.minigame.gameruntimelib.platform.menubardialog;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendDismissListener;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendShowListener;

public class ExitDialog extends AppCompatDialog {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnShowListener(new RecommendShowListener(this, 3));
        setOnDismissListener(new RecommendDismissListener(this, 5));
    }

    protected ExitDialog(Context context) {
        super(context);
    }
}
