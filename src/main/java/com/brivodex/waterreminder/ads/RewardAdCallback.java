package com.brivodex.waterreminder.ads;

/**
 * Reward notifications: that a reward was earned, and how much it is.
 */
public interface RewardAdCallback {
    void onRewardEarned();

    void onRewardAmount(int amount);
}
