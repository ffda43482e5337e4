/*
 * Supplies the base ad interface with a default status-change adapter and a multiple-source
 * request for native ads.
 */
package com.xiaomi.minigame.gamead.nativead;

import com.xiaomi.minigame.gamead.AdStatusChangeAdapter;
import com.xiaomi.minigame.gamead.AdStatusChangeListener;
import com.xiaomi.minigame.gamead.base.BaseAdInterface;
import com.xiaomi.minigame.gamead.request.MultipleSourcesAdRequest;

public class NativeAd extends BaseAdInterface {

    @Override
    public AdStatusChangeListener createStatusListener() {
        return new AdStatusChangeAdapter();
    }

    @Override
    public MultipleSourcesAdRequest createRequest() {
        return new MultipleSourcesAdRequest();
    }

}
