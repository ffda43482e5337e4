package com.u3d.webglhost.dynamicres;

import android.content.Context;

/**
 * Loads a native library by name in place of System.loadLibrary (set by HostLoader.setNativeLibraryLoader).
 */
public interface TJNativeLibraryLoader {
    void loadLibrary(Context context, String libraryName);
}
