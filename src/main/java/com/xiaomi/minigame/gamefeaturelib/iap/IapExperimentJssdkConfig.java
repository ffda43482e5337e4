/*
 * The private constructor lets only this class build instances; the nested holder's static block
 * builds one when that holder first loads.
 */
package com.xiaomi.minigame.gamefeaturelib.iap;

public class IapExperimentJssdkConfig {

    private IapExperimentJssdkConfig() {}

    public static final class InstanceHolder {
        static {
            new IapExperimentJssdkConfig();
        }

        private InstanceHolder() {}
    }
}
