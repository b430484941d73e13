// Stand-in for Facebook Audience Network's AdSize (5.x API): the banner size used here.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
