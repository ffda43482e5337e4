/*
 * Shows the recommend prompt for one game. It holds the package name, whether the menu opened it,
 * the current evaluation and the result callback as public fields, which its CommandFactory reads
 * when a button is clicked. The three buttons are bound when the content is created. Each start of
 * the dialog reports an exposure.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.recommend.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.xiaomi.minigame.gamefeaturelib.R;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.RecommendViewManager;
import com.xiaomi.minigame.gamefeaturelib.platform.recommend.manager.command.CommandFactory;

/**
 * "Recommend this game?": recommend, not recommend, or later. Its buttons run the commands of a
 * CommandFactory.
 */
public class RecommendDialog extends Dialog {
    public final String packageName;
    public final boolean fromMenu;
    public final int value;
    public final RecommendViewManager.OnRecommendResult callback;
    public final CommandFactory commandFactory;

    public RecommendDialog(Activity activity, String packageName, boolean fromMenu, int value,
                           RecommendViewManager.OnRecommendResult callback) {
        super(activity);
        this.packageName = packageName;
        this.fromMenu = fromMenu;
        this.value = value;
        this.callback = callback;
        this.commandFactory = new CommandFactory(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView adds content, or the window
        // refuses the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recommend);
        bind(R.id.btn_recommend_confirm, CommandFactory.CONFIRM);
        bind(R.id.btn_recommend_reject, CommandFactory.REJECT);
        bind(R.id.btn_recommend_later, CommandFactory.LATER);
        // This listener runs only when the dialog is cancelled, for example by back. It does not
        // run on the commands' dismiss calls, so it sends skip false, while LATER sends true.
        setOnCancelListener(dialog -> callback.onCancel(0, false));
    }

    @Override
    protected void onStart() {
        super.onStart();
        commandFactory.reportShown();
    }

    private void bind(int id, int command) {
        View button = findViewById(id);
        if (button != null) {
            // Marks the current evaluation: value 1 selects the confirm button, value 2 selects
            // the reject button, and the later button is never selected. A button missing from the
            // layout is skipped.
            button.setSelected(command == CommandFactory.CONFIRM ? value == 1 : command == CommandFactory.REJECT && value == 2);
            button.setOnClickListener(commandFactory.create(command));
        }
    }
}
