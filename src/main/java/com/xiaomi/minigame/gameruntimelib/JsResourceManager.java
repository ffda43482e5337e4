package com.xiaomi.minigame.gameruntimelib;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebridgelib.io.RpkSource;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class JsResourceManager {

    /**
     * Returns two open streams in order: the bundled shell runtime script, then the current
     * package's sdk/shellSdk.js. The caller owns and closes both.
     */
    public static ArrayList getJsSources() throws IOException {
        ArrayList jsSourceList = new ArrayList();
        InputStream inputStream = ApplicationGame.getInstance().getApplication().getBaseContext().getAssets().open("game/shell/h5-runtime.js");
        jsSourceList.add(inputStream);
        try {
            RpkSource rpkSource = new RpkSource(ApplicationGame.getInstance().getApplication(),
                    GameResourceManager.getInstance().packageName, "sdk/shellSdk.js");
            jsSourceList.add(rpkSource.getInputStream());
        } catch (IOException e) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return jsSourceList;
    }

    /**
     * The streams that frame the injected scripts of a shell game's SDK: head (the shell runtime), body
     * (the package's shell SDK) and tail, of which there is none (null).
     */
    public static ArrayList getShellJsInputStreams() throws IOException {
        ArrayList streams = getJsSources();
        streams.add(null);
        return streams;
    }
}
