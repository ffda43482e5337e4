/*
 * Accepts files for a directory listing by kind: kind 0 accepts only regular files, and any other
 * kind accepts paths TJGameHandle.isDirectory reports as directories.
 */
package com.u3d.webglhost.dynamicres.preload;

import com.u3d.webglhost.runtime.TJGameHandle;

import java.io.File;
import java.io.FileFilter;

public final class FileKindFilter implements FileFilter{
    public final int kind;
    public FileKindFilter(int i) {
        this.kind = i;
    }
    @Override
    public final boolean accept(File paramFile) {
        switch (kind) {
            case 0:
                return paramFile.isFile();
        }
        return TJGameHandle.isDirectory(paramFile);
    }
}
