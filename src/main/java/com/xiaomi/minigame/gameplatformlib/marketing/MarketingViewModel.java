package com.xiaomi.minigame.gameplatformlib.marketing;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xiaomi.minigame.gameplatformlib.marketing.model.MarketingModel;

/**
 * Carries the marketing notice of the running game to the capsule (one LiveData, under both of
 * its names).
 */
public class MarketingViewModel extends ViewModel {
    public final MutableLiveData<MarketingModel> marketingData = new MutableLiveData<>();
    public final MutableLiveData<MarketingModel> mMarketingLiveData = marketingData;
}
