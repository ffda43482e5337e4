package com.u3d.webglhost.script;

import com.u3d.webglhost.runtime.DomainWhitelistCollection;
import com.u3d.webglhost.runtime.MiniGameLaunchOption;

/**
 * What the host knows of the game it runs: where it comes from, where its code and data live, and
 * how it was entered. The engine reads these fields when the host starts.
 */
public class GameInfo {
    public String appId;
    public String versionId;
    public String gameUrl;
    public String gameCodePath;
    public String serverAddress;
    public String userTempPath;
    public String userStorePath;
    public String userDataPath;
    public String logDirPath;
    public String httpCachePath;
    public String customFontPath;
    public String entryJs;
    public String versionCode;
    public String manifestJsonString;
    public MiniGameLaunchOption launchOption;
    public DomainWhitelistCollection domainWhitelists;
    public boolean enableDomainWhiteList;

    public GameInfo(String appId, String versionId, String gameUrl) {
        this.appId = appId;
        this.versionId = versionId;
        this.gameUrl = gameUrl;
    }
}
