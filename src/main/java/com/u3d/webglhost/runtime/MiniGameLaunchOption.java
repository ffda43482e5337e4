package com.u3d.webglhost.runtime;

/**
 * How the game was entered, handed to the engine at start and by Host.setEnterOptions: the scene
 * number, the query (JSON text) and the referrer info (JSON text).
 */
public class MiniGameLaunchOption {
    public int scene;
    public String query;
    public String referrerInfo;

    public MiniGameLaunchOption() {
    }

    public MiniGameLaunchOption(int scene, String query, String referrerInfo) {
        this.scene = scene;
        this.query = query;
        this.referrerInfo = referrerInfo;
    }
}
