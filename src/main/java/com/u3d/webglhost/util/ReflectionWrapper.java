package com.u3d.webglhost.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection on an object, or on a class for static members. Each failure is thrown as a
 * {@link ReflectionException}. invoke returns a wrapper of the result, or of the same target for
 * a void method, so calls can be chained.
 */
public class ReflectionWrapper {
    /**
     * The wrapped object, or the Class for static access.
     */
    public final Object target;
    private final Class<?> type;

    private ReflectionWrapper(Object target, Class<?> type) {
        this.target = target;
        this.type = type;
    }

    public static ReflectionWrapper wrap(Object target) {
        return new ReflectionWrapper(target, target == null ? null : target.getClass());
    }

    public static ReflectionWrapper forName(String className) {
        try {
            Class<?> c = Class.forName(className);
            return new ReflectionWrapper(c, c);
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    private Object receiver() {
        return target instanceof Class ? null : target;
    }

    public Field getField(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the super class
            }
        }
        throw new ReflectionException(new NoSuchFieldException(name));
    }

    public ReflectionWrapper invoke(String name, Object... args) {
        Object[] params = args == null ? new Object[]{null} : args;
        Method method = findMethod(name, params);
        try {
            method.setAccessible(true);
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : receiver(), params);
            return method.getReturnType() == void.class ? this : wrap(result);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new ReflectionException(e);
        }
    }

    public ReflectionWrapper newInstance(Object... args) {
        Object[] params = args == null ? new Object[]{null} : args;
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), params)) {
                try {
                    constructor.setAccessible(true);
                    return wrap(constructor.newInstance(params));
                } catch (ReflectiveOperationException e) {
                    throw new ReflectionException(e);
                }
            }
        }
        throw new ReflectionException(new NoSuchMethodException(type.getName() + ".<init>"));
    }

    private Method findMethod(String name, Object[] params) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), params)) {
                    return method;
                }
            }
        }
        throw new ReflectionException(new NoSuchMethodException(name));
    }

    private static boolean matches(Class<?>[] types, Object[] params) {
        if (types.length != params.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Object param = params[i];
            if (param == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(param)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        return Character.class;
    }

    public static class ReflectionException extends RuntimeException {
        public ReflectionException(Throwable cause) {
            super(cause);
        }
    }
}
