/*
 * Runs an ordered list of Preloader steps for one request. execute starts step 0 through the
 * dispatcher, and each finished step calls next with a folder and files. next either starts the
 * following step with that folder or, after the last step, builds the ResourceEntity and calls
 * succeed. succeed and fail record the result under this object's lock and hand it to the
 * dispatcher. deliverSuccess and deliverFailure then give the outcome to every waiting callback
 * and empty the list.
 */
package com.u3d.webglhost.dynamicres.preload;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.u3d.webglhost.dynamic.base.entity.DynamicPackageInfo;
import com.u3d.webglhost.dynamicres.DynamicResCallback;
import com.u3d.webglhost.dynamicres.DynamicResourceManager;
import com.u3d.webglhost.dynamicres.TJDynamicConfig;
import com.u3d.webglhost.dynamicres.entity.ResourceBundle;
import com.u3d.webglhost.dynamicres.entity.ResourceEntity;
import com.u3d.webglhost.runtime.HostError;
import com.u3d.webglhost.runtime.TJException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chain of one package. Callbacks given while it runs wait for the same outcome; once it
 * succeeded, later calls get the resource at once. The callbacks of an owner that is destroyed get
 * nothing. Outcomes, states and progress reach the callbacks on the main thread.
 */
public class DefaultPreloadChain implements PreloadChain {
    private final PreloadRequest request;
    private final DynamicResourceManager host;
    private final PreloadResourceDispatcher dispatcher;
    /**
     * Steps run in list order, starting at index 0.
     */
    private final List<Preloader> steps = new CopyOnWriteArrayList<>();
    /**
     * Holds the callbacks waiting on the current run; the list is emptied when an outcome is
     * delivered.
     */
    private final List<DynamicResCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * This is null before the first run and while a run is going; volatile lets unlocked readers
     * see the last outcome.
     */
    private volatile PreloadResult result;
    /**
     * Guarded by this object's lock; it stays true from the start of a run until succeed or fail.
     */
    private boolean running;

    public DefaultPreloadChain(PreloadRequest request, DynamicResourceManager host, PreloadResourceDispatcher dispatcher) {
        this.request = request;
        this.host = host;
        this.dispatcher = dispatcher;
        // Registers the chain with the dispatcher before any step can run.
        dispatcher.attach(this);
    }

    @Override
    public PreloadRequest getTask() {
        return request;
    }

    @Override
    public TJDynamicConfig getConfig() {
        // With no host or no host config, an empty TJDynamicConfig is returned, so callers never
        // get null.
        TJDynamicConfig config = host == null ? null : host.getConfig();
        return config == null ? new TJDynamicConfig() : config;
    }

    @Override
    public DynamicResourceManager getHost() {
        return host;
    }

    @Override
    public PreloadResourceDispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    public PreloadResult getResult() {
        return result;
    }

    @Override
    public List<Preloader> getSteps() {
        return steps;
    }

    @Override
    public void addStep(Preloader step) {
        steps.add(step);
    }

    @Override
    public synchronized void execute(DynamicResCallback callback, LifecycleOwner owner) {
        // The callback is wrapped only when an owner is given. A null callback still starts a run
        // but receives nothing.
        DynamicResCallback target = callback == null ? null : (owner == null ? callback : new OwnedCallback(callback, owner));
        PreloadResult done = result;
        // An earlier success is replayed to the new callback alone and no step runs again. An
        // earlier failure falls through and triggers a retry.
        if (done != null && done.getState() == PreloadState.SUCCESS) {
            if (target != null) {
                ResourceEntity entity = done.getEntity();
                dispatcher.postToMain(() -> target.onSuccess(toBundle(entity)));
            }
            return;
        }
        if (target != null) {
            callbacks.add(target);
        }
        // A run is already going, so the callback just added will get its outcome.
        if (running) {
            return;
        }
        if (host == null || steps.isEmpty()) {
            fail(new TJException(HostError.INVALID_PARAMETER.getCode(), "the preload chain has no host or no step"));
            return;
        }
        // Here done can only be a failure. For example, with three steps, the retry keeps only
        // steps[0] and runs that.
        if (done != null) {
            while (steps.size() > 1) {
                steps.remove(steps.size() - 1);
            }
        }
        running = true;
        // Clears the old failure so getResult reports null during the retry.
        result = null;
        start(steps.get(0), null);
    }

    private void start(Preloader step, String dir) {
        // The first step gets null; each later step gets the folder the previous step passed to
        // next.
        step.setResourceDir(dir);
        PreloadState type = step.getType();
        // The list is read when the post runs, so callbacks added in between also see this state.
        dispatcher.postToMain(() -> {
            for (DynamicResCallback callback : callbacks) {
                callback.onStateChanged(type);
            }
        });
        // start returns without waiting for the step to finish.
        dispatcher.submit(new PreloadTask(this, step));
    }

    @Override
    public void next(Preloader from, String dir, List<File> files) {
        // With steps [download, unzip], next(unzip, ...) finds index 1, and 2 is not below size 2,
        // so the chain succeeds. A step missing from the list also ends the run this way.
        int index = steps.indexOf(from);
        if (index >= 0 && index + 1 < steps.size()) {
            start(steps.get(index + 1), dir);
            return;
        }
        DynamicPackageInfo packageInfo = request.getPackageInfo();
        // Name and version come from the requested package; the dir and files come from the last
        // step. Null files become an empty list.
        succeed(new ResourceEntity(packageInfo.getName(), packageInfo.getVersion(), dir,
                files == null ? new ArrayList<>() : files));
    }

    @Override
    public void notifyDownloading(int progress) {
        dispatcher.postToMain(() -> {
            for (DynamicResCallback callback : callbacks) {
                callback.onDownloading(progress);
            }
        });
    }

    @Override
    public synchronized void succeed(ResourceEntity entity) {
        // The result is recorded before delivery, so a later execute replays this success.
        result = new PreloadResult(PreloadState.SUCCESS, entity, null);
        running = false;
        dispatcher.deliverEntity(entity);
    }

    @Override
    public synchronized void fail(Throwable error) {
        // A later execute sees this failure and starts a retry.
        result = new PreloadResult(PreloadState.FAILURE, null, error);
        running = false;
        dispatcher.deliverError(error);
    }

    void deliverSuccess(ResourceEntity entity) {
        ResourceBundle bundle = toBundle(entity);
        for (DynamicResCallback callback : takeCallbacks()) {
            // Each callback gets the SUCCESS state before the bundle.
            callback.onStateChanged(PreloadState.SUCCESS);
            callback.onSuccess(bundle);
        }
    }

    void deliverFailure(Throwable error) {
        for (DynamicResCallback callback : takeCallbacks()) {
            callback.onStateChanged(PreloadState.FAILURE);
            callback.onFailure(error);
        }
    }

    private synchronized List<DynamicResCallback> takeCallbacks() {
        // The copy and clear happen under the lock, so each waiting callback receives one outcome
        // only once.
        List<DynamicResCallback> taken = new ArrayList<>(callbacks);
        callbacks.clear();
        return taken;
    }

    private static ResourceBundle toBundle(ResourceEntity entity) {
        // The bundle carries name, version and files, but not the folder.
        return new ResourceBundle(entity.name, entity.version, entity.files);
    }

    /**
     * Passes everything on while the owner is not destroyed.
     */
    private static final class OwnedCallback implements DynamicResCallback {
        private final DynamicResCallback callback;
        private final LifecycleOwner owner;

        OwnedCallback(DynamicResCallback callback, LifecycleOwner owner) {
            this.callback = callback;
            this.owner = owner;
        }

        private boolean alive() {
            // Checked on every call, so delivery stops as soon as the owner reaches DESTROYED,
            // even in the middle of a run.
            return owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
        }

        @Override
        public void onFailure(Throwable e) {
            if (alive()) callback.onFailure(e);
        }

        @Override
        public void onSuccess(ResourceBundle bundle) {
            if (alive()) callback.onSuccess(bundle);
        }

        @Override
        public void onDownloading(int progress) {
            if (alive()) callback.onDownloading(progress);
        }

        @Override
        public void onStateChanged(PreloadState state) {
            if (alive()) callback.onStateChanged(state);
        }
    }
}
