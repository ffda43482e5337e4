/*
 * Base for the AdStatusChangeListener that BaseAdInterface drives: it keeps the entity passed on
 * after a fetch and the activity from the last show, and leaves the other status events as empty
 * defaults for subclasses to override.
 */
package com.xiaomi.minigame.gamead.base;

import android.app.Activity;
import android.widget.FrameLayout;

import com.xiaomi.minigame.gamead.AdStatusChangeListener;
import com.xiaomi.minigame.gamead.bean.AdEntity;
import com.xiaomi.minigame.gamead.bean.AdInfo;

public abstract class BaseAdView implements AdStatusChangeListener {
    public Activity activity;
    public BaseAdInterface.SimpleCallback callback;
    public FrameLayout container;
    public AdEntity entity;

    @Override
    public final void setAdEntity(AdEntity adEntity) {
        // An invalid entity is ignored and the previous one kept; a null argument throws a
        // NullPointerException.
        if (!adEntity.isInvalid()) {
            this.entity = adEntity;
        }
    }

    public final AdInfo getAdInfo() {
        AdEntity adEntity = this.entity;
        // Null until a valid entity has been set.
        if (adEntity == null) {
            return null;
        }
        return adEntity.getAdInfo();
    }

    @Override
    public final void onBidPrice(Long l) {
    }

    @Override
    public void onShow(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowAgain() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResume() {
    }
}
