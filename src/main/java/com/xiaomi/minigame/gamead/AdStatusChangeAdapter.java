package com.xiaomi.minigame.gamead;

import android.app.Activity;

import com.xiaomi.minigame.gamead.bean.AdEntity;

/**
 * Status listener of an ad with no view of its own (the data-only native ad, which the game draws
 * itself): it takes every change and has nothing to draw.
 */
public class AdStatusChangeAdapter implements AdStatusChangeListener {
    @Override
    public void setAdEntity(AdEntity adEntity) {
    }

    @Override
    public void onBidPrice(Long price) {
    }

    @Override
    public void onShow(Activity activity) {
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
