package com.xiaomi.minigame.gamead.bean;

import com.xiaomi.minigame.gamead.utils.MimoAdBidUtils;

/**
 * A loaded native ad kept by its ad id, with the bid eCPM to report when it is shown.
 */
public class AdCacheExtendEntity {
    private final String adId;
    private final Long bidEcpm;
    private final AdEntity adEntity;

    public AdCacheExtendEntity(String adId, Long bidEcpm, AdEntity adEntity) {
        this.adId = adId;
        this.bidEcpm = bidEcpm;
        this.adEntity = adEntity;
    }

    public String getAdId() {
        return adId;
    }

    public AdEntity getAdEntity() {
        return adEntity;
    }

    /**
     * The eCPM given with the entity, else the one the game set for this ad id; null without
     * either.
     */
    public Long getAdViewExposeBidEcpm() {
        return bidEcpm != null ? bidEcpm : MimoAdBidUtils.getBidEcpm(adId);
    }
}
