/*
 * A dynamic-proxy handler: each interface call is written into a Parcel and sent synchronously to
 * the binder the cache holds for the interface name, and the reply is read back as the return
 * value. IPCServerInterface supplies the method codes and the value encoding. The reply starts
 * with a status int, followed by either a serialized exception or the value.
 */
package com.xiaomi.minigame.gamebaselib.ipc.base;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * The client side of an IPC interface: each call on the proxy becomes a transaction on the binder the cache
 * finds under the interface name. With no binder, or a dead one, the call returns the return type's default
 * value. An exception thrown by the server is thrown here again.
 */
public class IPCInvocationBridge implements InvocationHandler {
    private static final String TAG = "IPCInvocationBridge";

    private final IIPCServerCache cache;
    private final IPCServerInterface serverInterface;
    private final String interfaceName;

    public IPCInvocationBridge(IIPCServerCache cache, IPCServerInterface serverInterface, String interfaceName) {
        this.cache = cache;
        this.serverInterface = serverInterface;
        this.interfaceName = interfaceName;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // A proxy sends equals, hashCode and toString here as well. They are answered locally by
        // identity and a fixed name, with no transaction.
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return interfaceName + "@IPC";
            }
        }
        // Looked up on every call, so a server registered later is found without rebuilding the
        // proxy.
        IBinder binder = cache.query(interfaceName);
        if (binder == null) {
            LogUtils.e(TAG, "no server for " + interfaceName + "." + method.getName());
            return defaultValue(method.getReturnType());
        }
        // Both pooled parcels are recycled in finally, even when the call throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Written first, so the receiving side can check which interface the data is meant
            // for.
            data.writeInterfaceToken(interfaceName);
            // A method with no parameters gets null here. Arguments go out in declared order and
            // must be read in that order.
            if (args != null) {
                for (Object arg : args) {
                    IPCServerInterface.writeValue(data, arg);
                }
            }
            // Flag 0 makes this a blocking call that waits for the reply.
            binder.transact(serverInterface.getCode(method), data, reply, 0);
            if (reply.readInt() == IPCServerInterface.RESULT_EXCEPTION) {
                throw rethrown((Throwable) reply.readSerializable(), method);
            }
            Object result = IPCServerInterface.readValue(reply, method.getReturnType(), method.getDeclaringClass().getClassLoader());
            // A null result becomes the default because a proxy returning null for a primitive
            // return type throws NullPointerException.
            return result == null ? defaultValue(method.getReturnType()) : result;
        } catch (RemoteException e) {
            LogUtils.e(TAG, "call " + interfaceName + "." + method.getName() + " failed", e);
            return defaultValue(method.getReturnType());
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Unchecked throwables, and checked ones the method declares, pass through unchanged. Any
     * other checked one is wrapped, since the proxy would otherwise raise
     * UndeclaredThrowableException.
     */
    private static Throwable rethrown(Throwable throwable, Method method) {
        if (throwable instanceof RuntimeException || throwable instanceof Error) {
            return throwable;
        }
        for (Class<?> declared : method.getExceptionTypes()) {
            if (declared.isInstance(throwable)) {
                return throwable;
            }
        }
        return new RuntimeException(throwable);
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        // Only int remains at this point, and a boxed Integer 0 serves it.
        return 0;
    }
}
