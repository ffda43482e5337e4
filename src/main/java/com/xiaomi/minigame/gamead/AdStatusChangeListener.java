package com.xiaomi.minigame.gamead;

import android.app.Activity;

import com.xiaomi.minigame.gamead.bean.AdEntity;

/**
 * What a BaseAdInterface tells the ad it loaded: the entity, the bid price, show and show again,
 * hide, pause and resume with the activity, and cancel when the ad is destroyed.
 */
public interface AdStatusChangeListener {
    void setAdEntity(AdEntity adEntity);

    void onBidPrice(Long price);

    void onShow(Activity activity);

    void onShowAgain();

    void onHide();

    void onPause();

    void onCancel();

    void onResume();
}
