package com.u3d.webglhost.util;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;

/**
 * Adds a folder to the native library search path of an app class loader (the path list of a
 * dex class loader), so System.loadLibrary finds the libraries in it.
 */
public final class NativeLibraryPathInjector {
    private NativeLibraryPathInjector() {
    }

    /**
     * Like {@link #inject}, but reports failure as false.
     */
    public static boolean install(ClassLoader classLoader, File folder) {
        try {
            inject(classLoader, folder);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void inject(ClassLoader classLoader, File folder) throws Exception {
        if (classLoader == null || folder == null || !folder.isDirectory()) {
            throw new IllegalArgumentException("A class loader and an existing folder are required: " + folder);
        }
        Field pathListField = findField(classLoader.getClass(), "pathList");
        pathListField.setAccessible(true);
        Object pathList = pathListField.get(classLoader);
        Method addNativePath = pathList.getClass().getDeclaredMethod("addNativePath", Collection.class);
        addNativePath.setAccessible(true);
        addNativePath.invoke(pathList, Collections.singletonList(folder.getAbsolutePath()));
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(name + " not found in " + type.getName());
    }
}
