// Stand-in for Google Mobile Ads' UnifiedNativeAd (play-services-ads up to 19.x). With no ad
// network, the stand-in loader delivers a text-only ad: a headline and a call to action, no
// images and none of the optional assets.
package com.google.android.gms.ads.formats;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public String getHeadline() {
        return "Test Ad";
    }

    public List<NativeAd.Image> getImages() {
        return new ArrayList<>();
    }

    public String getBody() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getPrice() {
        return null;
    }
}
