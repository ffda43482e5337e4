/*
 * Looks up the bus observable for a key by building an AdEventListener from a bus id, the key and
 * the class name of the requested type, then asking the EventBus singleton for that channel.
 */
package com.u3d.webglhost.bus;

import androidx.annotation.NonNull;

/**
 * 这里采用的KEY-VALUE-OBSERVER模式
 * 一个KEY对应一个VALUE和多个OBSERVER.
 */
public class BusFactory {

    public static BusLiveData<Object> getObservable(String key){
        return getObservableByType(key, Object.class);
    }

    public static <T> BusLiveData<T> getObservableByType(String key,@NonNull Class<T> type) {
        // The bus id here is the current process id as decimal text.
        return getObservableByKey(String.valueOf(android.os.Process.myPid()),key, type);
    }

    public static  <T> BusLiveData<T> getObservableByKey(String busId,String key, @NonNull Class<T> type) {
        return EventBus.getInstance().getChannel(new AdEventListener(busId,key,type.getName()));
    }
}
