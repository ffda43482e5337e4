package com.cocos.game;

/**
 * Stand-in for the Cocos engine SDK's handle of a loaded engine core: where the core's files lie.
 */
public interface CocosGameCoreHandle {
    String getCoreRootPath();

    String getCoreAssetsPath();
}
