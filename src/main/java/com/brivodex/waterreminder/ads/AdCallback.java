package com.brivodex.waterreminder.ads;

/**
 * A screen's banner events from AdManager: onAdStarted when the banner has loaded, onAdFinished
 * when it failed to load.
 */
public interface AdCallback {
    void onAdStarted();

    void onAdFinished();
}
