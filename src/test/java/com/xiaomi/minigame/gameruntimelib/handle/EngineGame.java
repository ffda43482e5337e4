package com.xiaomi.minigame.gameruntimelib.handle;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.u3d.webglhost.util.AppContext;
import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.DeveloperSettingsUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import standin.GameInfoRoutes;

/**
 * Launches games of an engine type through the real start (GameLaunch) and plays the parts of the system that the
 * engines rest on and Robolectric leaves out.
 */
public final class EngineGame {
    private EngineGame() {
    }

    /** Registers the example game under this package name with the engine type its meta info names, and opens it. */
    public static GameLaunch launch(String pkg, String engineType) throws Exception {
        return launch(pkg, engineType, "portrait");
    }

    /** As {@link #launch(String, String)}, for a game of this orientation ("portrait" or "landscape"). */
    public static GameLaunch launch(String pkg, String engineType, String orientation) throws Exception {
        // A new game process has no host context yet (the WebGL host keeps it in statics, which outlive a test).
        AppContext.context = null;
        GameLaunch.serveExample(pkg, orientation);
        GameInfoRoutes.get().setEngineType(pkg, engineType);
        return GameLaunch.open(pkg);
    }

    /** Whether the game screen shows the game, its splash dismissed. */
    public static boolean splashDismissed(GameLaunch game) {
        View splash = game.rootView().gameSplashView;
        return splash == null || splash.getVisibility() != View.VISIBLE;
    }

    /**
     * What the window does for a SurfaceView it lays out: creates its surface and reports it to the holder's
     * callbacks (Robolectric's SurfaceView has no surface).
     */
    public static void showSurface(View gameView) {
        SurfaceView view = GameLaunch.find(gameView, SurfaceView.class);
        Surface surface = new Surface(new SurfaceTexture(false));
        SurfaceHolder fake = view.getHolder();
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(EngineGame.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> "getSurface".equals(method.getName()) ? surface : method.invoke(fake, args));
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        }
    }

    /**
     * The developer switch that turns the dynamic engine packages off (the Cocos core then comes from the app's
     * class path). The app reads it once per process; clearing that read stands for the restart the switch asks for.
     */
    public static void closeDynamicLoading(boolean closed) throws ReflectiveOperationException {
        DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.CLOSE_DYNAMIC, String.valueOf(closed));
        Field cached = DebugUtils.class.getDeclaredField("closeDynamic");
        cached.setAccessible(true);
        cached.set(null, null);
    }
}
