// Stand-in for Google Mobile Ads' UnifiedNativeAdView (play-services-ads up to 19.x): the layout
// root that holds a native ad's asset views and the ad shown in them.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private View headlineView, callToActionView, iconView, advertiserView, starRatingView,
            priceView, bodyView, storeView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    /**
     * The view is not kept in this stub.
     */
    public void setImageView(View view) {
    }

    /**
     * Does nothing here, while the SDK's view registers the ad with its asset views for click and
     * impression tracking.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
