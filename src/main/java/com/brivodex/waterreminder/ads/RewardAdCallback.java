package com.brivodex.waterreminder.ads;

/**
 * A screen's native ad events from AdManager (not rewards): onRewardEarned just before a loaded
 * native ad is put in the screen's frame, onRewardAmount(mode) when it failed to load, with the
 * display mode asked for.
 */
public interface RewardAdCallback {
    void onRewardEarned();

    void onRewardAmount(int amount);
}
