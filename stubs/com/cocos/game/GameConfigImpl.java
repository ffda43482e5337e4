package com.cocos.game;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the engine core's game configuration reader, which the runtime calls by reflection when a game
 * package has no game.config.json: it answers the package's game.json, or null when there is none.
 */
public class GameConfigImpl {
    public static String GetConfigJsonString(String packagePath, String configPath) {
        File gameJson = new File(packagePath, "game.json");
        if (!gameJson.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(gameJson.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
