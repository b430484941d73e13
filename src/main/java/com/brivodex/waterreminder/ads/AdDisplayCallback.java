package com.brivodex.waterreminder.ads;

/**
 * Told when an interstitial ad has been closed.
 */
public interface AdDisplayCallback {
    void onAdDisplayed();
}
