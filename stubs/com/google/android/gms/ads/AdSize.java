// Stand-in for Google Mobile Ads' AdSize (play-services-ads up to 19.x): the banner size used here.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
