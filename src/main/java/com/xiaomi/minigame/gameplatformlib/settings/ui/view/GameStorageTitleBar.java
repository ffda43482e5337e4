/*
 * Inflates a title bar layout into this RelativeLayout and keeps references to its back, title,
 * cancel, select-all and manage views. Only the back button gets a click handler in the
 * constructor; the getters hand out the other three image buttons so the hosting screen can attach
 * its own listeners, and setTitle replaces the title text.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.listeners.ViewClickHandler;

import com.xiaomi.minigame.gameplatformlib.R;

public class GameStorageTitleBar extends RelativeLayout {

    public final ImageView backBtn;
    public final TextView titleText;
    public final ImageView cancelBtn;
    public final ImageView selectAllBtn;
    public final ImageView manageGameBtn;

    public static final int defaultMode = 0;

    public GameStorageTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public GameStorageTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameStorageTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes 0 as defStyleRes, so no default style resource is applied beyond defStyleAttr.
        super(context, attrs, defStyleAttr, 0);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this bar and the
        // findViewById calls below search them; each must run after this line.
        inflater.inflate(R.layout.game_storage_manage_title_bar, this, true);
        backBtn = findViewById(R.id.iv_back);
        // The handler receives this bar and the value 14; the click behaviour is decided inside
        // ViewClickHandler.
        backBtn.setOnClickListener(new ViewClickHandler(this,14));
        titleText = findViewById(R.id.tv_title);
        cancelBtn = findViewById(R.id.iv_cancel);
        selectAllBtn = findViewById(R.id.iv_select_all);
        manageGameBtn = findViewById(R.id.iv_manage_game);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public ImageView getCancelBtn() {
        return cancelBtn;
    }

    public ImageView getManageGameBtn() {
        return manageGameBtn;
    }

    public ImageView getSelectAllBtn() {
        return selectAllBtn;
    }
}
