package com.xiaomi.minigame.gamebaselib.ipc.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describes an IPC interface to both sides of a call: its name, used as the interface token, and one
 * transaction code per method. Codes follow the sorted method signatures, so overloads get codes of their own
 * and both processes agree on them.
 */
public class IPCServerInterface {
    static final int RESULT_OK = 0;
    static final int RESULT_EXCEPTION = 1;
    private static final int VALUE = 0;
    private static final int BINDER = 1;

    private final String interfaceName;
    private final List<Method> methods = new ArrayList<>();
    private final List<String> signatures = new ArrayList<>();

    public IPCServerInterface(Class<?> cls) {
        this.interfaceName = cls.getName();
        Method[] all = cls.getMethods();
        Arrays.sort(all, (a, b) -> signature(a).compareTo(signature(b)));
        for (Method method : all) {
            methods.add(method);
            signatures.add(signature(method));
        }
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    int getCode(Method method) {
        int index = signatures.indexOf(signature(method));
        return index < 0 ? -1 : IBinder.FIRST_CALL_TRANSACTION + index;
    }

    Method getMethod(int code) {
        int index = code - IBinder.FIRST_CALL_TRANSACTION;
        return index >= 0 && index < methods.size() ? methods.get(index) : null;
    }

    private static String signature(Method method) {
        StringBuilder builder = new StringBuilder(method.getName()).append('(');
        for (Class<?> type : method.getParameterTypes()) {
            builder.append(type.getName()).append(',');
        }
        return builder.append(')').toString();
    }

    /**
     * Binder callbacks (IInterface) travel as their binder; everything else as a Parcel value.
     */
    static void writeValue(Parcel parcel, Object value) {
        if (value instanceof IInterface) {
            parcel.writeInt(BINDER);
            parcel.writeStrongBinder(((IInterface) value).asBinder());
        } else {
            parcel.writeInt(VALUE);
            parcel.writeValue(value);
        }
    }

    /**
     * A binder read for an IInterface type is wrapped by that type's Stub.asInterface, as an AIDL proxy is.
     */
    static Object readValue(Parcel parcel, Class<?> type, ClassLoader loader) {
        if (parcel.readInt() == BINDER) {
            IBinder binder = parcel.readStrongBinder();
            if (binder == null || !IInterface.class.isAssignableFrom(type)) {
                return binder;
            }
            try {
                Class<?> stub = Class.forName(type.getName() + "$Stub", true, loader);
                return stub.getMethod("asInterface", IBinder.class).invoke(null, binder);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no Stub.asInterface for " + type.getName(), e);
            }
        }
        return parcel.readValue(loader);
    }
}
