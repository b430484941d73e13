package com.brivodex.waterreminder.ads;

/**
 * AdManager's rewarded-video events (HomeActivity takes them): setRewardListener(ad) when a video
 * has loaded, showAd when it failed to load, loadAd when it was watched to the end, destroyAd when
 * it was closed.
 */
public interface RewardedAdHandler {
    void setRewardListener(com.google.android.gms.ads.reward.RewardedVideoAd rewardListener);

    void loadAd();

    void showAd();

    void destroyAd();
}
