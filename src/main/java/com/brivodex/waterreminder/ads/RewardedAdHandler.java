package com.brivodex.waterreminder.ads;

/**
 * Operations on a rewarded ad: attach a listener, load, show and destroy.
 */
public interface RewardedAdHandler {
    void setRewardListener(com.google.android.gms.ads.reward.RewardedVideoAd rewardListener);

    void loadAd();

    void showAd();

    void destroyAd();
}
