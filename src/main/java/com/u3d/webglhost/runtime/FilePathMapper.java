package com.u3d.webglhost.runtime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Platform rules that place the game's folders: protocol 1 the code package, 2 the temp folder,
 * 3 the cache folder and 4 the user data folder. Host.updateFileSystemPaths applies them.
 */
public final class FilePathMapper {
    private static final FilePathMapper INSTANCE = new FilePathMapper();

    private final Map<Integer, FilePathRule> rules = new ConcurrentHashMap<>();
    private volatile boolean needUpdate;

    private FilePathMapper() {
    }

    public static FilePathMapper getInstance() {
        return INSTANCE;
    }

    public boolean ruleExist() {
        return !rules.isEmpty();
    }

    public FilePathRule get(int protocol) {
        return rules.get(protocol);
    }

    /**
     * Sets the rule of a protocol and marks the paths for an update.
     */
    public void put(int protocol, FilePathRule rule) {
        rules.put(protocol, rule);
        needUpdate = true;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void clear() {
        rules.clear();
        needUpdate = false;
    }

    public static class FilePathRule {
        private final String protocolName;
        private final String filePath;

        public FilePathRule(String protocolName, String filePath) {
            this.protocolName = protocolName;
            this.filePath = filePath;
        }

        public String getProtocolName() {
            return protocolName;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
