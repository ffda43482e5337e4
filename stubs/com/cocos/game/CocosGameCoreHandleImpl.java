package com.cocos.game;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

/**
 * Stand-in for the engine core's handle class, which the runtime loads by reflection from the core it was
 * given (here: from the app's own class path): it only names the core's directories.
 */
public class CocosGameCoreHandleImpl implements CocosGameCoreHandle {
    private final String coreRootPath;

    public CocosGameCoreHandleImpl(Bundle parameters) {
        coreRootPath = parameters.getString("rt_core_root_path");
    }

    @Override
    public String getCoreRootPath() {
        return coreRootPath;
    }

    @Override
    public String getCoreAssetsPath() {
        return TextUtils.isEmpty(coreRootPath) ? null : new File(coreRootPath, "assets").getAbsolutePath();
    }
}
