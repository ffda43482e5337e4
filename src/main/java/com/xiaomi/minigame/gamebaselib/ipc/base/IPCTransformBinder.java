/*
 * Serves incoming binder transactions for one server object. The code picks a method through
 * IPCServerInterface, the arguments are read in parameter order, and the method is invoked by
 * reflection. The reply is a status int followed by the result or a serialized throwable. Callers
 * must encode arguments the way IPCServerInterface.writeValue does.
 */
package com.xiaomi.minigame.gamebaselib.ipc.base;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The server side of an IPC interface: unpacks each transaction into a call of the registered server and
 * writes back its result, or the exception it threw.
 */
public class IPCTransformBinder extends Binder {
    private final IPCServerInterface serverInterface;
    private final Object server;

    public IPCTransformBinder(IPCServerInterface serverInterface, Object server) {
        this.serverInterface = serverInterface;
        this.server = server;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes outside this interface's methods, such as the binder's own system transactions,
        // fall to Binder's default handling.
        Method method = serverInterface.getMethod(code);
        if (method == null) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the caller's token is not this interface's name, before
        // any argument is read.
        data.enforceInterface(serverInterface.getInterfaceName());
        // The server's class loader resolves the Parcelable and Serializable values and the Stub
        // classes that the arguments need.
        ClassLoader loader = server.getClass().getClassLoader();
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = IPCServerInterface.readValue(data, types[i], loader);
        }
        Object result;
        try {
            result = method.invoke(server, args);
        } catch (InvocationTargetException e) {
            // The server's own exception is sent back, not the reflection wrapper around it.
            writeException(reply, e.getCause());
            return true;
        } catch (IllegalAccessException | IllegalArgumentException e) {
            writeException(reply, e);
            return true;
        }
        if (reply != null) {
            reply.writeInt(IPCServerInterface.RESULT_OK);
            IPCServerInterface.writeValue(reply, result);
        }
        return true;
    }

    private static void writeException(Parcel reply, Throwable throwable) {
        if (reply == null) {
            return;
        }
        reply.writeInt(IPCServerInterface.RESULT_EXCEPTION);
        // Saved so that a half-written serialization that fails can be rewound and overwritten.
        int start = reply.dataPosition();
        try {
            reply.writeSerializable((Serializable) throwable);
        } catch (RuntimeException notSerializable) {
            // A throwable that does not serialize goes back as a RuntimeException with its text.
            reply.setDataPosition(start);
            reply.writeSerializable(new RuntimeException(String.valueOf(throwable)));
        }
    }
}
