/*
 * Holds one preloaded template ad call, unchanged, so a cache can store it and hand it back
 * through getCall.
 */
package com.xiaomi.minigame.gamead.bean;

import com.xiaomi.minigame.gamead.templatead.MimoTemplateAdCall;

/**
 * A preloaded template ad call.
 */
public class AdCacheMimoTemplate {
    private final MimoTemplateAdCall call;

    public AdCacheMimoTemplate(MimoTemplateAdCall call) {
        this.call = call;
    }

    public MimoTemplateAdCall getCall() {
        return call;
    }
}
