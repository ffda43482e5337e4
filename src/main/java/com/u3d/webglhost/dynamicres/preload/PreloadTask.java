package com.u3d.webglhost.dynamicres.preload;

/**
 * One step of a chain to run; a failure of the step goes to its error handling.
 */
public class PreloadTask implements Runnable {
    private final PreloadChain chain;
    private final Preloader step;

    public PreloadTask(PreloadChain chain, Preloader step) {
        this.chain = chain;
        this.step = step;
    }

    @Override
    public void run() {
        try {
            step.execute(chain);
        } catch (Exception e) {
            step.handleError(chain, e);
        }
    }
}
