package com.xiaomi.minigame.gamebaselib.utils.reflect;

import java.lang.reflect.Method;

/**
 * Reflective calls of methods that are absent from the SDK (vendor ROM classes). The first method
 * of the name taking as many arguments is called; failures are thrown.
 */
public class JavaCalls {

    public static Object callStaticMethodOrThrow(String className, String methodName, Object... args) throws Exception {
        Class<?> cls = Class.forName(className);
        return findMethod(cls, methodName, args.length).invoke(null, args);
    }

    public static Object callMethodOrThrow(Object target, String methodName, Object... args) throws Exception {
        return findMethod(target.getClass(), methodName, args.length).invoke(target, args);
    }

    private static Method findMethod(Class<?> cls, String methodName, int argCount) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == argCount) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }
}
