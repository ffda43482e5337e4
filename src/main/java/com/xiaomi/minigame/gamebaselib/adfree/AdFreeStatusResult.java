package com.xiaomi.minigame.gamebaselib.adfree;

/**
 * The answer of an ad-free check: the card's fields, or status 0 when the user has no valid card.
 */
public class AdFreeStatusResult {
    public final int status;
    public final long cardId;
    public final int cardType;
    public final String cardName;
    public final long freeAdvEndTime;

    public AdFreeStatusResult(AdFreeModel card) {
        if (card == null) {
            status = 0;
            cardId = 0;
            cardType = 0;
            cardName = null;
            freeAdvEndTime = 0;
        } else {
            status = card.getStatus();
            cardId = card.getCardId();
            cardType = card.getCardType();
            cardName = card.getCardName();
            freeAdvEndTime = card.getFreeAdvEndTime();
        }
    }
}
