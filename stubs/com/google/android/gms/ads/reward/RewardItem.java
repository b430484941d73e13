// Stand-in for Google Mobile Ads' RewardItem (play-services-ads up to 19.x); nothing here reads it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
