package com.xiaomi.minigame.gamefeaturelib;

import com.xiaomi.minigame.GameLaunch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchI8Test {
    void one(String pkg) throws Exception {
        GameLaunch game = GameLaunch.open(GameLaunch.serveExample(pkg, "portrait"));
        System.out.println("SCR screens " + game.screens.size() + " " + game.screen() + " web " + game.webView() + " root " + game.rootView());
        if (game.rootView() != null && game.rootView().errorView != null) System.out.println("SCR err " + game.rootView().errorView.getVisibility());
    }
    @Test public void a() throws Exception { one("com.example.i8s1"); }
    @Test public void b() throws Exception { one("com.example.i8s2"); }
}
