package com.cocos.game;

import android.os.Bundle;

/**
 * Stand-in for the Cocos engine SDK's game configuration interface (a game's game.config.json), which the
 * app's com.cocos.runtime.RuntimeConfig implements.
 */
public interface CocosGameConfigV2 {
    String runtimeVersion();

    String[] workers();

    boolean showStatusBar();

    String deviceOrientation();

    int getNetworkTimeout(String protocol);

    Bundle permissions();

    Bundle[] plugins();

    Bundle[] subpackages();
}
