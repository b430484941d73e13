// Stand-in for Google Mobile Ads' RewardedVideoAd (play-services-ads up to 19.x); MobileAds hands
// out the working object.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest adRequest);

    boolean isLoaded();

    void show();
}
