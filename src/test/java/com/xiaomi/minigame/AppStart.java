package com.xiaomi.minigame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The program's start under Robolectric (README: "Start"). Not a test: surefire runs it only when named with
 * -Dtest=AppStart. Robolectric creates the Application the manifest names; the stand-in server serves the example
 * game of the tree (src/test/resources/games/com.example.game); this sends the intent given by -Dstart.uri (a deep
 * link by default, or an "intent:" URI such as a shortcut's) to the activity that takes it, agrees to the consent
 * screen, follows the activities that starts and the download-install of the game, prints each screen and saves
 * the last one as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final String DEFAULT_URI = "com.xiaomi.minigame://minigame.xiaomi.com/game/com.example.game";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("stand-in server " + StandInServer.get().url() + " serves " + GameLaunch.serveExample());
        String uri = System.getProperty("start.uri", DEFAULT_URI);
        Intent intent = uri.startsWith("intent:") ? Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        GameLaunch launch = GameLaunch.start(intent, true, AppStart::show);
        if (launch.game() == null) {
            return;
        }
        launch.awaitGame();
        if (launch.webView() != null) {
            show(launch.game());
            launch.loadPage();
            launch.firstFrame();
        }
        show(launch.game());
        save(launch.game().getWindow().getDecorView(), new File("target/start.png"));
    }

    private static void show(Activity shown) {
        System.out.println("screen of " + shown.getClass().getName() + (shown.isFinishing() ? " (finishing)" : ""));
        print(shown.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"";
            if (view instanceof CompoundButton) {
                line += ((CompoundButton) view).isChecked() ? " [checked]" : " [unchecked]";
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line = view.getClass().getSimpleName() + " (image)";
        }
        if (line != null) {
            if (view.isClickable()) {
                line += view.isEnabled() ? " [button]" : " [button, disabled]";
            }
            System.out.println(indent + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
