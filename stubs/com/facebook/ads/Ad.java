// Stand-in for Facebook Audience Network's Ad (5.x API): what the ad callbacks name.
package com.facebook.ads;

public interface Ad {
}
