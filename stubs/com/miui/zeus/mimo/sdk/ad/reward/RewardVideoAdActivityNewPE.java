package com.miui.zeus.mimo.sdk.ad.reward;

/**
 * Stand-in for the ad SDK's second rewarded video screen (the one with its own theme); it plays
 * as RewardVideoAdActivityMiniGame does.
 */
public class RewardVideoAdActivityNewPE extends RewardVideoAdActivityMiniGame {
}
