package com.xiaomi.minigame.gamebridgelib;

import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The objects a game made through the bridge (ads, download and upload tasks, sub-package tasks,
 * buttons), by id. Registering one gives the handle the game keeps, {"instId": id, "name": name};
 * the game's later calls on it carry that id as their instanceId. add, addInstance and register
 * are one job under the names callers use.
 */
public class InstanceManager {
    private static final InstanceManager INSTANCE = new InstanceManager();

    public final ConcurrentHashMap<Integer, IInstance> instances = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public static InstanceManager getInstance() {
        return INSTANCE;
    }

    public JavaSerializeObject register(IInstance instance) {
        int id = nextId.getAndIncrement();
        instances.put(id, instance);
        JavaSerializeObject handle = new JavaSerializeObject();
        handle.putInt(id, "instId");
        handle.putString("name", instance.getFeatureName());
        return handle;
    }

    public JavaSerializeObject add(IInstance instance) {
        return register(instance);
    }

    public JavaSerializeObject addInstance(IInstance instance) {
        return register(instance);
    }

    /**
     * The instance with this id, as the type the caller expects; null when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(int id) {
        return (T) instances.get(id);
    }

    public <T> T getInstanceById(int id) {
        return get(id);
    }

    public <T> T findInstance(int id) {
        return get(id);
    }

    /**
     * An object a game made through the bridge. It names the feature it belongs to through one of
     * the name methods (the callers use four names for it) and frees its resources in release.
     */
    public interface IInstance {
        void release();

        default String getFeatureName() {
            return getName();
        }

        default String getName() {
            return getInstanceName();
        }

        default String getInstanceName() {
            return getInstanceKey();
        }

        default String getInstanceKey() {
            return getClass().getName();
        }
    }
}
