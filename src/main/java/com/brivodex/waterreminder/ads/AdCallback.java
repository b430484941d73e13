package com.brivodex.waterreminder.ads;

/**
 * Pair of notifications around an ad: once when it starts, once when it finishes.
 */
public interface AdCallback {
    void onAdStarted();

    void onAdFinished();
}
