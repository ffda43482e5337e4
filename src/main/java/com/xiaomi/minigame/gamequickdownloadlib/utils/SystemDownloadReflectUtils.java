/*
 * Calls a public method, found by class name, method name and exact parameter types, on obj with
 * paramList. obj may be null for static methods. The return value is dropped, and lookup or call
 * failures reach the caller as checked exceptions.
 */
package com.xiaomi.minigame.gamequickdownloadlib.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemDownloadReflectUtils {
    public static void invokeMethod(
            String methodClassFullName, Object obj, String methodName,
            Class<?>[] paramTypeList, Object[] paramList)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName(methodClassFullName);
        Method method = clazz.getMethod(methodName, paramTypeList);
        method.setAccessible(true);
        method.invoke(obj, paramList);
    }
}
