/*
 * Calls a declared static method or reads a declared field by name through reflection.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective access to members absent from the SDK. Failures are logged and give null.
 */
public class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    /**
     * @param parameterTypes null for a method without parameters
     */
    public static Object callStaticMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            // getDeclaredMethod finds only methods declared on cls itself, not inherited ones. A
            // null type array is replaced by an empty one, which means a method with no
            // parameters.
            Method method = cls.getDeclaredMethod(methodName, parameterTypes == null ? new Class<?>[0] : parameterTypes);
            method.setAccessible(true);
            // A null receiver means only static methods can be called here. Calling an instance
            // method throws, and that also ends in null. A void method or a null result gives the
            // same null as a failure does.
            return method.invoke(null, args);
        } catch (Exception e) {
            LogUtils.e(TAG, "callStaticMethod " + methodName + " failed", e);
            return null;
        }
    }

    public static Object getDeclaredField(Object target, String fieldName) {
        try {
            // The lookup uses only the runtime class of target, so fields declared in superclasses
            // are not found.
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDeclaredField " + fieldName + " failed", e);
            return null;
        }
    }
}
